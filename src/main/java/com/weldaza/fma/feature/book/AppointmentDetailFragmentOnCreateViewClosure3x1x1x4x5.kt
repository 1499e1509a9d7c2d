/*
 * Closes the appointment screen from the back button.
 */
package com.weldaza.fma.feature.book

/** Back. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x5(
    private val fragment: AppointmentDetailFragment,
) : () -> Unit {
    /**
     * Delegates to the fragment's close helper.
     */
    override fun invoke() {
        AppointmentDetailFragment.close(fragment)
    }
}
