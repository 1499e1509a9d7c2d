/*
 * Koin definition, written as an object, that builds a new GetSelectedGymId whenever Koin invokes
 * it.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x44 : Function2<Scope, ParametersHolder, GetSelectedGymId> {
  /**
   * The passed parameters are ignored, and the gym id storage is resolved from the scope under
   * gymIdStorageQualifier.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): GetSelectedGymId =
    GetSelectedGymId(
      gymIdStorage = scope.get(
        qualifier = gymIdStorageQualifier
      )
    )
}
