/*
 * Builds a GetAnonymousToken for a Koin definition, passing its single constructor argument
 * resolved from the scope and ignoring any supplied parameters.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x38 : Function2<Scope, ParametersHolder, GetAnonymousToken> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetAnonymousToken =
        GetAnonymousToken(scope.get())
}
