/*
 * Provides SharedPreferences to Koin by passing the application context to
 * provideSharedPreferences; the parameters are unused.
 */
package com.weldaza.fma.core.di

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x4 : (Scope, ParametersHolder) -> SharedPreferences {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): SharedPreferences {
        // Throws if Koin was started without an Android context.
        val context = scope.androidContext()
        return provideSharedPreferences(context)
    }
}
