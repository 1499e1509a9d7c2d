package com.weldaza.fma.feature.location.domain.interactor

import app.model.GymIdConsumer
import com.weldaza.fma.model.WapGlobalSettings
import app.repository.LocationRepository
import credentials.CredentialsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import owner.GetOwnerIdUseCase

/**
 * Fetches data for the location of the current owner.
 */
class GetLocationFlow(
    private val locationRepository: LocationRepository,
    private val getOwnerId: GetOwnerIdUseCase
) : GymIdConsumer<Unit, Flow<WapGlobalSettings>> {

    /**
     * Reads the owner id on every call, so each gymIdFlow emission fetches the location for the
     * owner stored at that moment.
     */
    suspend fun getCurrentLocation(): WapGlobalSettings {
        val gymId = getOwnerId()
        return locationRepository.getLocation(gymId.toInt())
    }

    /** The owner's location settings again for each studio chosen (each time the selected studio's info is stored). */
    fun gymIdFlow(): Flow<WapGlobalSettings> = CredentialsManager.getInstance(null).observeGymInfo().map { getCurrentLocation() }

    /**
     * The input is ignored. The owner id is read once here, so the returned flow stays on that
     * location even if the owner changes later, unlike gymIdFlow.
     */
    override operator fun invoke(input: Unit?): Flow<WapGlobalSettings> {
        val gymId = getOwnerId()
        return locationRepository.observeLocation(gymId.toInt())
    }
}
