/*
 * Converts remote video data into a video module, turning null strings into empty ones and a null
 * duration into zero seconds. Difficulty is lowercased with the default locale and resolved by
 * Difficulty.fromId together with the raw value.
 */
package app.mapper2

import app.model.VideoModule
import com.weldaza.fma.core.data.remote.model.VideoModuleData
import video.Difficulty
import java.util.Locale

fun VideoModuleData.toVideoModule(): VideoModule {
    return VideoModule(
        videoId = videoId.orEmpty(),
        imageURL = imageUrl,
        difficulty = difficulty
            ?.lowercase(Locale.getDefault())
            .let { Difficulty.fromId(it, difficulty) },
        title = title.orEmpty(),
        instructorName = instructorName.orEmpty(),
        categoryName = categoryName.orEmpty(),
        duration = durationInSeconds ?: 0L,
    )
}
