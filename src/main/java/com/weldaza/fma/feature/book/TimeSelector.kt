/*
 * Forwards a time picked in the view to the view model's selectTime, serving as onTimeClick.
 */
package com.weldaza.fma.feature.book

import java.time.LocalDateTime

internal class TimeSelector(private val fragment: AppointmentDetailFragment) : Function1<LocalDateTime, Unit> {
    
    override fun invoke(time: LocalDateTime) {
        AppointmentDetailFragment.viewModelOf(fragment).selectTime(time)
    }
}
