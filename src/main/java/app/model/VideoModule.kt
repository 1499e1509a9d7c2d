package app.model

import video.Difficulty

/** A video of the home screen's new videos module, [duration] in seconds. */
data class VideoModule(
    val videoId: String,
    val imageURL: String?,
    val difficulty: Difficulty,
    val title: String,
    val instructorName: String,
    val categoryName: String,
    val duration: Long,
)
