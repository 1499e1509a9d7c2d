package com.weldaza.fma.feature.book

/** The booking's success message closed: back to where the booking started. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x6(
    private val fragment: AppointmentDetailFragment,
) : () -> Unit {
    override fun invoke() {
        AppointmentDetailFragment.bookingSuccessState(fragment).value = null
        AppointmentDetailFragment.close(fragment)
    }
}
