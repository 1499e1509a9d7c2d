/*
 * Builds the PersistentBmaDatabase for a Koin definition from the application context, ignoring
 * the passed parameters.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.cache.PersistentBmaDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x23 : (Scope, ParametersHolder) -> PersistentBmaDatabase {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PersistentBmaDatabase {
        // Needs an Android context registered when Koin starts; otherwise this call throws.
        val context = scope.androidContext()
        return createPersistentBmaDatabase(context)
    }
}
