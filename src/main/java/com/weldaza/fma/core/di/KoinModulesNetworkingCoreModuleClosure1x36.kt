/*
 * Supplies an OkHttpClient by handing the OkHttpClient.Builder under baseOkHttpClientQualifier and
 * the AuthClientParam under anonTokenParamQualifier to applyAuthClientParam and returning its
 * result.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x36 : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        return applyAuthClientParam(
            scope.get<OkHttpClient.Builder>(baseOkHttpClientQualifier),
            scope.get<AuthClientParam>(anonTokenParamQualifier)
        )
    }
}
