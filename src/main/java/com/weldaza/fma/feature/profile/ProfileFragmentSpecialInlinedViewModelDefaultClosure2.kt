/*
 * Wraps a lookup of SubscriberClientProfileViewModel in a Function0, so the lookup runs only when
 * the function is invoked.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.a
import qualifier.ViewModelQualifier
import viewmodel.KoinViewModelLocator

// resolves the profile view model with the given qualifier, owner and parameters
@Suppress("FunctionName")
class ProfileFragmentSpecialInlinedViewModelDefaultClosure2(
   private val callbacks: ComponentCallbacks,
   private val qualifier: ViewModelQualifier?,
   private val owner: () -> KoinViewModelLocator,
   private val parameters: Function0<*>,
) : Function0<ViewModel> {
   override operator fun invoke(): ViewModel {
      // Passes the stored qualifier, owner factory and parameter supplier to a unchanged and
      // returns its result.
      return callbacks.a(
         qualifier,
         SubscriberClientProfileViewModel::class,
         owner,
         parameters
      )
   }
}
