/*
 * Supplies the locator for a lazily created view model. The component must be a
 * ViewModelStoreOwner or the cast throws. It is used as the saved-state owner when it is one,
 * otherwise null.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import locator.KoinViewModelLocator

class PromosPagerActivitySpecialInlinedViewModelDefaultClosure(
    internal val componentCallbacks: ComponentCallbacks,
) : () -> KoinViewModelLocator {
    override fun invoke(): KoinViewModelLocator = KoinViewModelLocator.from(
        componentCallbacks as ViewModelStoreOwner,
        componentCallbacks as? SavedStateRegistryOwner,
    )
}
