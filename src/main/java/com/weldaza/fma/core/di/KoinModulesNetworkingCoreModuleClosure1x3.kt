/*
 * Supplies Koin's JsonParser by resolving the bound Gson and passing it to provideJsonParser,
 * returning that call's result.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x3 : Function2<Scope, ParametersHolder, JsonParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JsonParser {
        return provideJsonParser(scope.get<Gson>())
    }
}
