/*
 * Koin definition that builds IsAppointmentTimesV2Enabled from the remote-config instance in the
 * scope; scope.get throws if no matching definition is registered.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.appointment.domain.interactor.IsAppointmentTimesV2Enabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x33 : Function2<Scope, ParametersHolder, IsAppointmentTimesV2Enabled> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        IsAppointmentTimesV2Enabled(
            firebaseRemoteConfig = scope.get(),
        )
}
