package com.weldaza.fma.feature.book

/** Add the booked appointment to the calendar (asking for the calendar permissions first). */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x7(
    private val fragment: AppointmentDetailFragment,
) : () -> Unit {
    override fun invoke() {
        AppointmentDetailFragment.bookingSuccessState(fragment).value = null
        AppointmentDetailFragment.addToCalendar(fragment)
    }
}
