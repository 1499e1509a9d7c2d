package com.weldaza.fma.feature.video.domain.interactor

import app.model.GymIdConsumer
import app.video.params.QuantizeDelayIntervalParam
import kotlin.ranges.coerceAtLeast

/**
 * Calculates the delay until the next "still watching" event, aligning it to multiples of
 * [desiredInterval] unless the position is already within [intervalTolerance] of one.
 */
class StillWatchingIntervalCalculator(
    private val desiredInterval: Long = 1000,
    private val intervalTolerance: Long = 25
) : GymIdConsumer<QuantizeDelayIntervalParam?, Long> {

    companion object {}

    override fun invoke(param: QuantizeDelayIntervalParam?): Long {
        if (param == null) return desiredInterval

        val position = param.position
        val duration = param.duration

        var delay = when {
            position <= 0L -> desiredInterval
            position < desiredInterval -> desiredInterval - position
            else -> {
                val total = duration - position // total remaining
                // Align the delay to the next multiple of desiredInterval.
                if (total > desiredInterval) {
                    if ((position % desiredInterval) > intervalTolerance &&
                        (position % desiredInterval) < desiredInterval - intervalTolerance
                    ) {
                        desiredInterval - (position % desiredInterval)
                    } else {
                        desiredInterval
                    }
                } else {
                    total
                }
            }
        }
        return delay.coerceAtLeast(intervalTolerance)
    }
}
