/*
 * Builds an AppointmentDetailViewModelLegacy for Koin from one caller-supplied value and nine
 * dependencies resolved from the scope. The SavedStateHandle is read from the definition
 * parameters first, and a missing one fails before any scope lookup happens; the remaining
 * arguments are then resolved in the order written.
 */
package com.weldaza.fma.core.di

import androidx.lifecycle.SavedStateHandle
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountGateway
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import app.api2.NetworkManager
import org.koin.core.error.DefinitionParameterException
import org.koin.ext.getFullName
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for AppointmentDetailViewModelLegacy; the SavedStateHandle
 * must be passed in as a definition parameter.
 */
internal object BookModuleBookModuleClosure1x46 : (Scope, ParametersHolder) -> AppointmentDetailViewModelLegacy {
    override fun invoke(scope: Scope, params: ParametersHolder): AppointmentDetailViewModelLegacy {
        // getOrNull looks up a parameter by type; if the caller passed no SavedStateHandle the
        // result is null, and a DefinitionParameterException naming the fully qualified type is
        // thrown instead of building a view model without state.
        val savedStateHandle = params.getOrNull<SavedStateHandle>()
            ?: throw DefinitionParameterException("No value found for type '${SavedStateHandle::class.getFullName()}'")

        // The bookFamilyAppointment argument is filled from the FamilyAccountGateway definition,
        // so that gateway must be registered under exactly this type.
        return AppointmentDetailViewModelLegacy(
            savedStateHandle = savedStateHandle,
            networkManager = scope.get<NetworkManager>(),
            getGymSettings = scope.get<GetGymSettings>(),
            getSiteSettings = scope.get<GetSiteSettings>(),
            getUserLoginStatus = scope.get<GetUserLoginStatus>(),
            getStaff = scope.get<GetStaff>(),
            bookAppointment = scope.get<BookAppointment>(),
            bookFamilyAppointment = scope.get<FamilyAccountGateway>(),
            getSessionLength = scope.get<GetSessionLength>(),
        )
    }
}
