/*
 * Koin definition that supplies ClassRepositoryImpl as the ClassRepository, built from a
 * ClassService and a Gson resolved from the same scope.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.data.ClassRepositoryImpl
import repository.ClassRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x49 : Function2<Scope, ParametersHolder, ClassRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ClassRepository =
    ClassRepositoryImpl(
      classService = scope.get(),
      gson = scope.get()
    )
}
