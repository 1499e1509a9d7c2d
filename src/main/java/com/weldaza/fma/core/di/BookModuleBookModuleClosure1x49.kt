/*
 * Builds an AppointmentFilterViewModel for Koin, whose only dependency is the GetGymSettings
 * interactor resolved from the scope.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for AppointmentFilterViewModel.
 */
internal object BookModuleBookModuleClosure1x49 : (Scope, ParametersHolder) -> AppointmentFilterViewModel {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(scope: Scope, params: ParametersHolder): AppointmentFilterViewModel {
        // The definition parameters are ignored; a missing GetGymSettings definition makes
        // scope.get throw.
        return AppointmentFilterViewModel(
            getGymSettings = scope.get<GetGymSettings>(),
        )
    }
}
