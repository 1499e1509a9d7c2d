/*
 * Creates the AppointmentDetailViewModel through Koin's getStateViewModel each time it is invoked.
 * It passes along the saved-state owner, the qualifier, a function producing the state Bundle and
 * optional parameters. Implementing Function0 lets it serve as a lazy factory.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppointmentDetailFragmentSpecialInlinedStateViewModelDefaultClosure(
    private val owner: SavedStateRegistryOwner,
    private val qualifier: Qualifier?,
    private val state: Function0<Bundle>,
    private val parameters: Function0<ParametersHolder>?
) : Function0<AppointmentDetailViewModel> {
    
    override fun invoke(): AppointmentDetailViewModel {
        // As with any ViewModel store, repeated calls on the same owner return the instance
        // already stored there.
        return owner.getStateViewModel(qualifier, state, AppointmentDetailViewModel::class, parameters)
    }
}
