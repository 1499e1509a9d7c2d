package app.video.params

/**
 * This class is responsible for holding the parameters to persist current video state
 */
data class LastKnownVideoStateParam(
    val videoId: String,
    val videoPositionMillis: Long = 0L,
    val videoDurationMillis: Long = 0L
)
