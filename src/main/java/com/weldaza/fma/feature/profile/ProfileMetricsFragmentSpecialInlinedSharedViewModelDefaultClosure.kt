/*
 * Supplies a KoinViewModelLocator on demand, built from the fragment's host activity.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import viewmodel.KoinViewModelLocator

// gives the fragment's view model the activity's scope
class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) : Function0<KoinViewModelLocator> {
   /**
    * requireActivity throws if the fragment is not attached at the time of the call.
    */
   override operator fun invoke(): KoinViewModelLocator = KoinViewModelLocator.from(fragment.requireActivity(), fragment.requireActivity())
}
