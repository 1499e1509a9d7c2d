/*
 * Supplies a UserViewModel through Koin each time it is invoked, so it can act as a lazy factory.
 * It uses the stored fragment, qualifier, owner provider and optional parameters provider.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppointmentDetailFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
) : Function0<UserViewModel> {
    
    override fun invoke(): UserViewModel {
        // The owner function chooses the ViewModelStore, so callers passing the same owner get the
        // same instance.
        return fragment.getViewModel(qualifier, UserViewModel::class, owner, parameters)
    }
}
