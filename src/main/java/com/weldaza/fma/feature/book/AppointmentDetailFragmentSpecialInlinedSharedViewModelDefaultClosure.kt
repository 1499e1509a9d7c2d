/*
 * Gives Koin the fragment's host activity as view model owner, so view models are shared at
 * activity scope.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class AppointmentDetailFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) : Function0<ViewModelOwner> {
    
    override fun invoke(): ViewModelOwner {
        // Throws if called while the fragment is detached from its activity.
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
