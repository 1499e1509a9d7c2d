/*
 * Koin definition that returns the FirebaseRemoteConfig from provideRemoteConfig, using neither
 * the scope nor the passed parameters.
 */
package com.weldaza.fma.core.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x55 : Function2<Scope, ParametersHolder, FirebaseRemoteConfig> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): FirebaseRemoteConfig =
    provideRemoteConfig()
}
