/*
 * Koin factory for AnonymousUserIdProvider that ignores its parameters.
 */
package com.weldaza.fma.core.di

import android.content.SharedPreferences
import com.weldaza.fma.util.AnonymousUserIdPreferences
import com.weldaza.fma.util.AnonymousUserIdProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x38 : (Scope, ParametersHolder) -> AnonymousUserIdProvider {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): AnonymousUserIdProvider {
        // The qualifier chooses the shared preferences binding. AnonymousUserIdPreferences.create
        // then builds the provider on top of that store.
        val prefs = scope.get<SharedPreferences>(sharedPreferencesQualifier)
        return AnonymousUserIdPreferences.create(prefs)
    }
}
