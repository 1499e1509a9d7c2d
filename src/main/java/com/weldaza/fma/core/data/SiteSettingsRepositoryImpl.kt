/*
 * Fetches a subscriber's site settings and keeps the last answer per subscriber id in memory.
 */
package com.weldaza.fma.core.data

import app.repository.ClientSource
import app.repository.SiteSettingsRepository
import app.site.settings.SiteSettings
import com.weldaza.fma.core.data.remote.service.SiteSettingsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.ConcurrentHashMap

class SiteSettingsRepositoryImpl(
    private val siteSettingsApi: SiteSettingsApi,
) : SiteSettingsRepository {

    private val cache = ConcurrentHashMap<String, SiteSettings>()

    /**
     * ClientSource.Remote always refetches; any other source, null included, reuses the cached
     * settings when present, and every fetch overwrites the entry.
     */
    override suspend fun fetchSiteSettings(subscriberId: String, source: ClientSource?): SiteSettings =
        cache[subscriberId].takeIf { source != ClientSource.Remote }
            ?: siteSettingsApi.getSiteSettings(subscriberId).also { cache[subscriberId] = it }

    /**
     * Each collection emits once, through fetchSiteSettings.
     */
    override fun observeSiteSettings(subscriberId: String, source: ClientSource?): Flow<SiteSettings> = flow {
        emit(fetchSiteSettings(subscriberId, source))
    }
}
