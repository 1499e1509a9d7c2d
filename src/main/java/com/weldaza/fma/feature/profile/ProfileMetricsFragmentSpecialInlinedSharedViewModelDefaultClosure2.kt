/*
 * Wraps a lookup of UserViewModel on the fragment in a Function0, deferring the lookup until the
 * function is invoked.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.a
import qualifier.ViewModelQualifier
import viewmodel.KoinViewModelLocator

// resolves the user view model shared with the activity
@Suppress("FunctionName")
class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure2(
   private val fragment: Fragment,
   private val qualifier: ViewModelQualifier?,
   private val owner: () -> KoinViewModelLocator,
   private val parameters: Function0<*>,
) : Function0<ViewModel> {
   override operator fun invoke(): ViewModel {
      // The owner factory is passed along unevaluated together with the qualifier and parameters,
      // and the result is returned as a plain ViewModel.
      return fragment.a(
         qualifier,
         UserViewModel::class,
         owner,
         parameters
      )
   }
}
