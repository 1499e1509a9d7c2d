/*
 * Koin factory for GymIdStorage that takes only the Android context from the scope and ignores its
 * parameters.
 */
package com.weldaza.fma.core.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.GymIdStorage

internal object KoinModulesCoreModuleClosure1x20 : (Scope, ParametersHolder) -> GymIdStorage {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GymIdStorage {
        val context = scope.androidContext()
        // Every instance built here receives the same fixed identifier "gym_id_key".
        return createGymIdStorage(context = context, identifier = "gym_id_key")
    }
}
