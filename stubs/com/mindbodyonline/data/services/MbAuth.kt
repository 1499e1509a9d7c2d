/*
 * Stand-in for the maker's com.mindbodyonline.data.services.MbAuth (the session of the maker's legacy data services),
 * which cannot be had: it holds the access token those services send and the answers they cached. Only the members
 * the app calls.
 */
package com.mindbodyonline.data.services

import java.util.concurrent.ConcurrentHashMap

class MbAuth {
    @Volatile
    private var token: String? = null
    private val cache = ConcurrentHashMap<String, Any>()

    fun setAccessToken(token: String?) {
        this.token = token
    }

    fun clearCache() {
        cache.clear()
    }
}
