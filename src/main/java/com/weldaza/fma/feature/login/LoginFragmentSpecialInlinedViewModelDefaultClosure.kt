/*
 * Builds the view-model locator for a component, which must be a ViewModelStoreOwner or the cast
 * throws. It is passed again as the saved-state owner only when it implements
 * SavedStateRegistryOwner, otherwise null.
 */
package com.weldaza.fma.feature.login

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import viewmodellocator.KoinViewModelLocator

class LoginFragmentSpecialInlinedViewModelDefaultClosure(
    private val callbacks: ComponentCallbacks
) : () -> KoinViewModelLocator {
    override fun invoke(): KoinViewModelLocator {
        return KoinViewModelLocator.create(
            callbacks as ViewModelStoreOwner,
            if (callbacks is SavedStateRegistryOwner) callbacks as SavedStateRegistryOwner else null
        )
    }
}
