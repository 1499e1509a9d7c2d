package model

/** A video the home screen's new-videos module shows. */
data class ActivityVideo(
    val id: String,
    val title: String,
    val durationSeconds: Long,
    val thumbnailUrl: String,
    val instructor: String,
    val name: String,
    val difficulty: String,
)
