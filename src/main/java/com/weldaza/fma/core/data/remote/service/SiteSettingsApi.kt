/*
 * Retrofit call reading one subscriber's site settings from the REST API, by subscriber id.
 */
package com.weldaza.fma.core.data.remote.service

import app.site.settings.SiteSettings
import retrofit2.http.GET
import retrofit2.http.Path

/** REST API for a site's settings. */
interface SiteSettingsApi {
    @GET("rest/sitesettings/{subscriberId}")
    suspend fun getSiteSettings(@Path("subscriberId") subscriberId: String): SiteSettings
}
