/*
 * Builds a ScheduleEnrollmentDetailViewModel for Koin by resolving its BookEnrollment and
 * CredentialsManager from the scope; as a (Scope, ParametersHolder) function object it can stand
 * in for a definition lambda.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookEnrollment
import credentials.CredentialsManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for ScheduleEnrollmentDetailViewModel.
 */
internal object BookModuleBookModuleClosure1x44 : (Scope, ParametersHolder) -> ScheduleEnrollmentDetailViewModel {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(scope: Scope, params: ParametersHolder): ScheduleEnrollmentDetailViewModel {
        // Each scope.get throws if no definition for that type is found, so both types must be
        // registered.
        return ScheduleEnrollmentDetailViewModel(
            bookEnrollment = scope.get<BookEnrollment>(),
            credentialsManager = scope.get<CredentialsManager>(),
        )
    }
}
