/*
 * Koin factory that implements GetOwnerIdUseCase with an OwnerIdProvider. The provider wraps a
 * qualified OwnerIdStorage.
 */
package com.weldaza.fma.core.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.owner.OwnerIdProvider
import storage.OwnerIdStorage
import owner.GetOwnerIdUseCase

internal object KoinModulesCoreModuleClosure1x31 : (Scope, ParametersHolder) -> GetOwnerIdUseCase {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetOwnerIdUseCase {
        // The qualifier picks the owner-id storage binding, not the gym-id one or any other
        // storage.
        val ownerIdStorage = scope.get<OwnerIdStorage>(ownerIdStorageQualifier)
        return OwnerIdProvider(ownerIdStorage)
    }
}
