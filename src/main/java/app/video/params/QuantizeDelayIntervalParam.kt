package app.video.params

/**
 * This class is responsible for holding the parameters to be passed to quantize the delay interval
 */
data class QuantizeDelayIntervalParam(
    val position: Long,
    val duration: Long
)
