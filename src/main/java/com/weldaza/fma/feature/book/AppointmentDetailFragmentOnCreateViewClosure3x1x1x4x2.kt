package com.weldaza.fma.feature.book

/** Cancel the booked visit (the view model asks to confirm first). */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x2(
    private val fragment: AppointmentDetailFragment,
) : () -> Unit {
    override fun invoke() {
        AppointmentDetailFragment.viewModelOf(fragment).primaryAction()
    }
}
