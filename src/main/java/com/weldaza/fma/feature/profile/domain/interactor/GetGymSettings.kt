package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.model.GymSettings
import credentials.CredentialsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The settings of the selected gym, as stored with its gym info; null when none is stored.
 */
class GetGymSettings(
    private val credentialsManager: CredentialsManager,
) {
    suspend operator fun invoke(): GymSettings? = credentialsManager.gymInfo?.settings

    /** The selected gym's settings for each value of [params]; fails where [params] fails or none is stored. */
    fun fetchGymSettings(params: Flow<*>): Flow<GymSettings> =
        params.map { invoke() ?: throw IllegalStateException("No settings stored for the selected gym") }
}
