/*
 * Builds the BmaDatabase for a Koin definition from the application context; the passed parameters
 * are ignored.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.cache.BmaDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x22 : (Scope, ParametersHolder) -> BmaDatabase {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): BmaDatabase {
        // Fails if Koin was started without an Android context.
        val context = scope.androidContext()
        return createBmaDatabase(context)
    }
}
