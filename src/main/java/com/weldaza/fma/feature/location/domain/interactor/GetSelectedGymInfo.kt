package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.data.remote.model.GymInfo
import credentials.CredentialsManager

/** The selected studio's information, as loaded at start-up. */
class GetSelectedGymInfo(private val credentialsManager: CredentialsManager) {
    operator fun invoke(): GymInfo = checkNotNull(credentialsManager.gymInfo) { "No studio selected" }
}
