/*
 * Supplies a view-model locator built from the stored callbacks when invoked.
 */
package com.weldaza.fma.feature.messengerai

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import viewmodel.KoinViewModelLocator

class MessengerAiActivitySpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks): Function0<KoinViewModelLocator> {
  override operator fun invoke(): KoinViewModelLocator {
    // The callbacks must also be a ViewModelStoreOwner, or the cast throws;
    // SavedStateRegistryOwner is optional and passes null otherwise.
    return KoinViewModelLocator.create(
      callbacks as ViewModelStoreOwner,
      callbacks as? SavedStateRegistryOwner
    )
  }
}
