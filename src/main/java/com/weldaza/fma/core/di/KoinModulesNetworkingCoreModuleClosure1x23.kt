/*
 * Supplies Koin with an AuthRequestParam built as an AnonymousUserTokenStorage that wraps two
 * TokenStorage bindings resolved from the scope.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.feature.auth.data.cache.service.AnonymousUserTokenStorage
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates the [AuthRequestParam] backed by the anonymous and user token storages.
 */
internal object KoinModulesNetworkingCoreModuleClosure1x23 : Function2<Scope, ParametersHolder, AuthRequestParam> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRequestParam {
        // Both lookups ask for the same TokenStorage type, so only the qualifier separates them;
        // the anonymous one must stay first because the constructor takes its two storages by
        // position.
        val anonymousStorage = scope.get<TokenStorage>(qualifier = anonymousStorageQualifier)
        val userStorage = scope.get<TokenStorage>(qualifier = userStorageQualifier)
        return AnonymousUserTokenStorage(anonymousStorage, userStorage)
    }
}
