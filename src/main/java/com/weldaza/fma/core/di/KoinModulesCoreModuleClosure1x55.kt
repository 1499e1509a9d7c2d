package com.weldaza.fma.core.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig as a_2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x55 : Function2<Scope, ParametersHolder, a_2> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): a_2 =
    provideRemoteConfig()
}
