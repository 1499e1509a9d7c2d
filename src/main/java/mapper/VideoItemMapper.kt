/*
 * Builds the display models of a video. The card and the details screen share one mapping, and the
 * player gets its own model copied from the video's raw fields.
 */
package mapper

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.infinitefitnesspeninsula.R
import video.VideoEntity
import java.util.concurrent.TimeUnit

/** How a video is shown: on a card, on its details screen and in the player. */
object VideoItemMapper {

    data class DifficultyView(val text: String, @ColorInt val color: Int)

    data class VideoItemView(
        val difficultyView: DifficultyView,
        val title: String,
        val categoryAndInstructor: String,
        val description: String,
        val duration: String,
        val durationDescription: String,
        val thumbnailUrl: String?,
    )

    fun map(item: VideoEntity, context: Context): VideoItemView {
        /**
         * Adding 59 seconds before truncating rounds durations up to whole minutes: 61 s gives 120
         * / 60 = 2 minutes, 60 s gives 1, and 0 s gives 0.
         */
        val minutes = TimeUnit.SECONDS.toMinutes(item.durationSeconds + 59).toInt()
        /**
         * Difficulty always uses the same neutral color. A blank category or instructor is dropped
         * before the bullet join, so when both are blank the line is empty.
         */
        return VideoItemView(
            DifficultyView(item.difficulty.name, ContextCompat.getColor(context, R.color.bma_neutral_2)),
            item.title,
            listOf(item.category.name, item.instructor).filter { it.isNotBlank() }.joinToString(" • "),
            item.description,
            context.getString(R.string.video_duration, minutes),
            context.getString(R.string.video_duration_description, minutes),
            item.thumbnailUrl,
        )
    }

    /**
     * The details screen shows exactly the card's view.
     */
    fun toVideoDetailView(video: VideoEntity, context: Context): VideoItemView = map(video, context)

    fun toPlaybackItem(video: VideoEntity) = VideoPlayerView(
        video.id, video.title, video.instructor, video.durationSeconds, video.aspectRatio, video.playbackUrl, video.thumbnailUrl,
    )
}
