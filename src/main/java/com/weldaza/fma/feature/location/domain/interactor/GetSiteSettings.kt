/*
 * Loads site settings for a location, once or as a stream, and caches them in the credentials
 * manager when they belong to the selected location. Both paths take the site id from the param,
 * else from the selected-location id. getSource asks for a remote read only when forceRefresh is
 * set. The stream switches to a new repository observation whenever the selected id changes.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.model.UseCase2
import app.repository.ClientSource
import app.repository.SiteSettingsRepository
import app.site.settings.SiteSettings
import sitesettings.GetSiteSettingsParam
import credentials.CredentialsManager
import com.weldaza.fma.core.functional.orFalse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Interactor for observing site settings for a selected location.
 */
class GetSiteSettings(
    private val siteSettingsRepo: SiteSettingsRepository,
    private val selectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val credentialsManager: CredentialsManager
) : UseCase2<GetSiteSettingsParam, SiteSettings> {

    /**
     * One-shot read; a null param or null siteId falls back to the selected location's id.
     */
    suspend fun asSuspending(param: GetSiteSettingsParam? = null): SiteSettings {
        val locationId = param?.siteId ?: selectedLocationSubscriberId.getSuspending().value
        val siteSettingsProto = siteSettingsRepo.fetchSiteSettings(locationId, getSource(param))

        val model = siteSettingsProto

        val selectedLocationId = selectedLocationSubscriberId.getSuspending()
        // Only settings whose siteId equals the selected id's string form are cached, so fetching
        // another site leaves the cache unchanged.
        if (selectedLocationId.toString() == model.siteId) {
            credentialsManager.siteSettings = model
        }

        return model
    }

    override operator fun invoke(
        input: GetSiteSettingsParam?,
    ): Flow<SiteSettings> {
        return flow {
            if (input != null) {
                emit(input)
            } else {
                // With no input, each distinct selected id becomes a param, and flatMapLatest
                // below cancels the previous site's observation.
                selectedLocationSubscriberId()
                    .distinctUntilChanged()
                    .let { idFlow ->
                        emitAll(idFlow.map { GetSiteSettingsParam(it.toString()) })
                    }
            }
        }
            .flatMapLatest { siteSettingsProto ->
                siteSettingsRepo.observeSiteSettings(
                    siteSettingsProto.siteId,
                    getSource(siteSettingsProto)
                )
            }
            .onEach { model ->
                val selectedLocationId = selectedLocationSubscriberId.getSuspending()
                if (selectedLocationId.toString() == model.siteId) {
                    credentialsManager.siteSettings = model
                }
            }
    }

    private fun getSource(
        siteSettingsParam: GetSiteSettingsParam?,
    ): ClientSource? {
        // A null param or null forceRefresh counts as false, so only an explicit true selects
        // Remote; otherwise the source is null.
        return if ((siteSettingsParam?.forceRefresh).orFalse()) {
            ClientSource.Remote
        } else {
            null
        }
    }
}
