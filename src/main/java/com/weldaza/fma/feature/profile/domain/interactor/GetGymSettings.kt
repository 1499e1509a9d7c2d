package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.model.GymSettings
import credentials.CredentialsManager

/**
 * The settings of the selected gym, as stored with its gym info; null when none is stored.
 */
class GetGymSettings(
    private val credentialsManager: CredentialsManager,
) {
    suspend operator fun invoke(): GymSettings? = credentialsManager.gymInfo?.settings
}
