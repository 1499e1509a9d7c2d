/*
 * Gives Koin a factory lambda for PaymentPostOptimizedEnabled, whose single dependency comes from
 * the resolving scope.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.authentication.domain.interactor.PaymentPostOptimizedEnabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for the PaymentPostOptimizedEnabled interactor.
 */
internal object BookModuleBookModuleClosure1x35 : Function2<Scope, ParametersHolder, PaymentPostOptimizedEnabled> {
    /**
     * Each invoke call builds a fresh instance, and any caching depends on how the module
     * registers this definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PaymentPostOptimizedEnabled(
            firebaseRemoteConfig = scope.get(),
        )
}
