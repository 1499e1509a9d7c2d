/*
 * Builds an AppointmentDetailViewModel for Koin from twelve scope-resolved dependencies and
 * ignores the definition parameters. The SavedStateHandle is taken from the scope rather than from
 * the parameters, so the scope itself must be able to provide one. Lookups run in the written
 * argument order, and the first missing type aborts construction.
 */
package com.weldaza.fma.core.di

import androidx.lifecycle.SavedStateHandle
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAppointmentGateway
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for AppointmentDetailViewModel.
 */
internal object BookModuleBookModuleClosure1x47 : (Scope, ParametersHolder) -> AppointmentDetailViewModel {
    /**
     * params is never read, so any values passed when requesting this definition have no effect on
     * the view model that is built.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AppointmentDetailViewModel {
        // Some argument names differ from the types they take: staff receives GetStaff,
        // sessionLength receives GetSessionLength, and selectedRelatedUserIdentityInfo receives
        // the FamilyAppointmentGateway.
        return AppointmentDetailViewModel(
            savedStateHandle = scope.get<SavedStateHandle>(),
            activeSessionTimes = scope.get<GetActiveSessionTimes>(),
            bookAppointment = scope.get<BookAppointment>(),
            cancelAppointment = scope.get<CancelAppointment>(),
            staff = scope.get<GetStaff>(),
            gymSettings = scope.get<GetGymSettings>(),
            siteSettings = scope.get<GetSiteSettings>(),
            sessionLength = scope.get<GetSessionLength>(),
            appointment = scope.get<GetAppointment>(),
            userLoginStatus = scope.get<GetUserLoginStatus>(),
            subscriberClientHasRequiredInfo = scope.get<GetSubscriberClientHasRequiredInfo>(),
            selectedRelatedUserIdentityInfo = scope.get<FamilyAppointmentGateway>(),
        )
    }
}
