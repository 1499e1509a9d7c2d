/*
 * A callback object for back navigation: each call moves the fragment's navigation controller up
 * one destination.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.navigation.fragment.findNavController

/** Back. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x1x1(
    private val fragment: AppointmentBookableItemsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}
