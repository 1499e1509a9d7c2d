/*
 * Koin definition lambda that builds GetBookableTimes, taking its appointment repository and
 * selected-location dependency from the scope the definition is resolved in.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x32 : Function2<Scope, ParametersHolder, GetBookableTimes> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetBookableTimes(
            appointmentRepository = scope.get(),
            getSelectedLocation = scope.get(),
        )
}
