package app.repository

import app.site.settings.SiteSettings
import kotlinx.coroutines.flow.Flow

/**
 * A site's settings, from the REST API or the repository's cache.
 */
interface SiteSettingsRepository {
    suspend fun fetchSiteSettings(subscriberId: String, source: ClientSource?): SiteSettings

    fun observeSiteSettings(subscriberId: String, source: ClientSource?): Flow<SiteSettings>
}
