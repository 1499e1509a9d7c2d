/*
 * Koin definition body that supplies a Retrofit.Builder from newRetrofitBuilder, with converters
 * built from the scope's Gson.
 */
package com.weldaza.fma.core.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x5 : Function2<Scope, ParametersHolder, Retrofit.Builder> {
    override fun invoke(scope: Scope, params: ParametersHolder): Retrofit.Builder {
        // Retrofit asks converter factories in the order they were added. If newRetrofitBuilder
        // keeps the list order, the ErrorResult converter gets the first chance ahead of the
        // general Gson converter.
        return newRetrofitBuilder(
            listOf(
                errorResultConverter(scope.get<Gson>(), typeFor("ErrorResult")),
                gsonConverterFactory(scope.get<Gson>()),
            )
        )
    }
}
