package com.weldaza.fma.feature.location.domain.interactor

import kotlinx.coroutines.flow.Flow
import storage.GymIdStorage

/**
 * Gives the id of the studio (gym) the user chose, as [GymIdStorage] keeps it: now ([currentId], null when none is
 * chosen) or as it changes ([invoke]).
 */
class GetSelectedGymId(private val gymIdStorage: GymIdStorage) {
    suspend fun currentId(): Long? = gymIdStorage.selectedGymId.takeIf { it != -1L }

    operator fun invoke(): Flow<Long> = gymIdStorage.observeSelectedGymId()
}
