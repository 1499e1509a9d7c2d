/*
 * Koin factory for OwnerIdStorage that takes only the Android context from the scope and ignores
 * its parameters.
 */
package com.weldaza.fma.core.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.OwnerIdStorage

internal object KoinModulesCoreModuleClosure1x21 : (Scope, ParametersHolder) -> OwnerIdStorage {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): OwnerIdStorage {
        val context = scope.androidContext()
        // Every instance built here receives the same fixed identifier "owner_id_key".
        return createOwnerIdStorage(context = context, identifier = "owner_id_key")
    }
}
