package com.weldaza.fma.feature.location.domain.interactor

import app.model.SiteId
import credentials.CredentialsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Gives the subscriber (site) id of the selected studio, as the session keeps it.
 */
class GetSelectedLocationSubscriberId(private val credentialsManager: CredentialsManager) {
    operator fun invoke(): Flow<SiteId> = flow { emit(getSuspending()) }

    suspend fun getSuspending(): SiteId = SiteId(credentialsManager.selectedLocationSubscriberId.orEmpty())

    /** For Java callers: the site id as a number to [onValue], or the failure to [onError]. */
    fun execute(onValue: (Long) -> Unit, onError: (Exception) -> Unit) {
        val siteId = credentialsManager.selectedLocationSubscriberId?.toLongOrNull()
        if (siteId != null) onValue(siteId) else onError(IllegalStateException("No studio selected"))
    }
}
