/*
 * Builds a POSViewModel for Koin from three scope-resolved dependencies: the enrollment schedule
 * interactor, the gym settings interactor and a Gson instance.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedule
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for POSViewModel.
 */
internal object BookModuleBookModuleClosure1x45 : (Scope, ParametersHolder) -> POSViewModel {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(scope: Scope, params: ParametersHolder): POSViewModel {
        // Named arguments are evaluated top to bottom, so resolution stops at the first type the
        // scope cannot supply.
        return POSViewModel(
            getEnrollmentSchedule = scope.get<GetEnrollmentSchedule>(),
            getGymSettings = scope.get<GetGymSettings>(),
            gson = scope.get<Gson>(),
        )
    }
}
