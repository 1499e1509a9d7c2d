/*
 * Stand-in for the maker's com.mindbodyonline.data.services.SiteService (the selected site's web services, here its
 * Perkville loyalty service), which cannot be had: only the members the app calls.
 */
package com.mindbodyonline.data.services

/** The URLs of the selected site's Perkville service, under the base URL [baseUrl] gives. */
class SiteService(private val baseUrl: () -> String) {
    fun getUrl(path: String): String = baseUrl() + path
}
