/*
 * Builds an AppointmentBookableTimesViewModel for Koin from four scope-resolved dependencies: a
 * SavedStateHandle, the all-staff and bookable-times interactors, and site settings.
 */
package com.weldaza.fma.core.di

import androidx.lifecycle.SavedStateHandle
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for AppointmentBookableTimesViewModel.
 */
internal object BookModuleBookModuleClosure1x48 : (Scope, ParametersHolder) -> AppointmentBookableTimesViewModel {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(scope: Scope, params: ParametersHolder): AppointmentBookableTimesViewModel {
        // SavedStateHandle comes from scope.get rather than from params, so a scope that cannot
        // supply one makes this definition fail before the other three are looked up.
        return AppointmentBookableTimesViewModel(
            savedStateHandle = scope.get<SavedStateHandle>(),
            getAllStaff = scope.get<GetAllStaff>(),
            getBookableTimes = scope.get<GetBookableTimes>(),
            getSiteSettings = scope.get<GetSiteSettings>(),
        )
    }
}
