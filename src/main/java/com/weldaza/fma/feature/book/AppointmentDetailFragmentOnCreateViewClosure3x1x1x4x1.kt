/*
 * Runs the view model's primary action when the book button is tapped.
 */
package com.weldaza.fma.feature.book

/** Book. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x1(
    private val fragment: AppointmentDetailFragment,
) : () -> Unit {
    /**
     * The view model is looked up on each call through the fragment.
     */
    override fun invoke() {
        AppointmentDetailFragment.viewModelOf(fragment).primaryAction()
    }
}
