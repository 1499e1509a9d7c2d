/*
 * Builds AppointmentAvailabilityInteractor for Koin from the scope's remote-config instance, with
 * scope.get inferring the type to look up from the remoteConfig parameter.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.appointment.domain.interactor.AppointmentAvailabilityInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x34 : Function2<Scope, ParametersHolder, AppointmentAvailabilityInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AppointmentAvailabilityInteractor(
            remoteConfig = scope.get(),
        )
}
