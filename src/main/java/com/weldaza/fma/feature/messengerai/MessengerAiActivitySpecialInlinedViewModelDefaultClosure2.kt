/*
 * Defers resolving MessengerAiViewModel until invoked, storing its inputs until then.
 */
package com.weldaza.fma.feature.messengerai

import android.content.ComponentCallbacks
import qualifier.Qualifier
import viewmodel.KoinViewModelLocator

class MessengerAiActivitySpecialInlinedViewModelDefaultClosure2(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val owner: () -> KoinViewModelLocator, private val parameters: Function0<*>?): Function0<MessengerAiViewModel> {
  override operator fun invoke(): MessengerAiViewModel {
    // Forwards the callbacks, qualifier, target class, locator supplier and optional parameters
    // unchanged and returns the resulting view model.
    return org.koin.androidx.viewmodel.ext.android.a_2.a(
      callbacks,
      qualifier,
      MessengerAiViewModel::class,
      owner,
      parameters
    )
  }
}
