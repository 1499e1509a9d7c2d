package app.mapper2

import app.model.VideoModule
import com.weldaza.fma.core.data.remote.model.VideoModuleData
import video.Difficulty
import java.util.Locale

fun VideoModuleData.toVideoModule(): VideoModule {
    return VideoModule(
        videoId = getVideoId().orEmpty(),
        imageURL = getImageUrl(),
        difficulty = getDifficulty()
            ?.lowercase(Locale.getDefault())
            .let { Difficulty.fromId(it, getDifficulty()) },
        title = getTitle().orEmpty(),
        instructorName = getInstructorName().orEmpty(),
        categoryName = getCategoryName().orEmpty(),
        duration = getDurationInSeconds() ?: 0L,
    )
}
