package app.owner

import app.appconfig.AppConfig
import storage.OwnerIdStorage
import owner.GetOwnerIdUseCase

/**
 * Resolves the active owner ID.
 *
 * Priority order:
 * 1. [OwnerIdStorage.getOwnerId]
 * 2. [AppConfig.getOwnerId] — fallback when no owner ID is stored (-1)
 */
class OwnerIdProvider(
    private val ownerIdStorage: OwnerIdStorage
) : GetOwnerIdUseCase {

    override fun invoke(param: Unit): Int {
        val storedOwnerId = ownerIdStorage.ownerId
        if (storedOwnerId != -1) {
            return storedOwnerId
        }
        return AppConfig.getOwnerId().toInt()
    }
}
