/*
 * Koin factory for GetIdentityTokenPayload that combines a qualified token storage with the
 * unqualified Gson instance.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import com.weldaza.fma.feature.authentication.domain.interactor.GetIdentityTokenPayload
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x42 : (Scope, ParametersHolder) -> GetIdentityTokenPayload {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetIdentityTokenPayload {
        // The user-storage qualifier reads the user's tokens, not the anonymous or anonymous-token
        // storages.
        val userStorage = scope.get<TokenStorage>(userStorageQualifier)
        val gson = scope.get<Gson>()
        return GetIdentityTokenPayload(userStorage, gson)
    }
}
