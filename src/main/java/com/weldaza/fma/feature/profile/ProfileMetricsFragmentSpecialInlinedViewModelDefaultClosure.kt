/*
 * Supplies a KoinViewModelLocator on demand, built from the given component.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import viewmodel.KoinViewModelLocator

class ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) : Function0<KoinViewModelLocator> {
   /**
    * The hard cast throws if the component is not a ViewModelStoreOwner; the safe cast passes null
    * when it is not a SavedStateRegistryOwner.
    */
   override operator fun invoke(): KoinViewModelLocator = KoinViewModelLocator.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
}
