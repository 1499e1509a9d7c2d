/*
 * Builds the owner for a Koin view model lookup by resolving a KoinViewModelLocator from the given
 * callbacks object each time it is invoked.
 */
package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import locator.KoinViewModelLocator

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure(
    private val callbacks: ComponentCallbacks,
) : () -> KoinViewModelLocator {

    override fun invoke(): KoinViewModelLocator {
        // The plain cast throws ClassCastException if callbacks is not a ViewModelStoreOwner. The
        // safe cast passes null if it is not a SavedStateRegistryOwner.
        return KoinViewModelLocator.resolve(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner,
        )
    }
}
