/*
 * Koin factory that exposes FtuPreferences as a Checkable. It is backed by one specific
 * SharedPreferences binding.
 */
package com.weldaza.fma.core.di

import android.content.SharedPreferences
import app.ftu.FtuPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.state3.Checkable

internal object KoinModulesCoreModuleClosure1x37 : (Scope, ParametersHolder) -> Checkable {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Checkable {
        val prefs =
            scope.get<SharedPreferences>(tooltipsPreferencesQualifier)
        return FtuPreferences.create(prefs)
    }
}
