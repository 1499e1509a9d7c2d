/*
 * Builds ConfirmReservation for Koin, taking its repository from scope.get, which throws if the
 * scope has no matching definition.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.syrenix.domain.usecase.ConfirmReservation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x38 : Function2<Scope, ParametersHolder, ConfirmReservation> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ConfirmReservation(
            repository = scope.get(),
        )
}
