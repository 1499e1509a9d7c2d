/*
 * Koin definition that builds a GymIdSaver from storage looked up in the scope; call-time
 * parameters are ignored.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.location.domain.interactor.GymIdSaver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x45 : Function2<Scope, ParametersHolder, GymIdSaver> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): GymIdSaver =
    GymIdSaver(
      gymIdStorage = scope.get(
        qualifier = gymIdStorageQualifier
      )
    )
}
