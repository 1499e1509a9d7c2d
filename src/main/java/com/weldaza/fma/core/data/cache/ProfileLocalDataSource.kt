package com.weldaza.fma.core.data.cache

import app.model.SubscriberClientProfile
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the cached subscriber client profiles of the signed-in user in memory (Room's generated DAO cannot be made
 * here, so this is a plain class), by identity user id and site id.
 */
class ProfileLocalDataSource {
    private val rows = ConcurrentHashMap<Pair<String, String>, CachedSubscriberClientProfile>()

    fun getProfile(identityUserId: String, siteId: String): CachedSubscriberClientProfile? = rows[identityUserId to siteId]

    fun save(profile: SubscriberClientProfile) {
        rows[profile.identityUserId.value to profile.siteId.value] = CachedSubscriberClientProfile(profile)
    }

    fun deleteAll() {
        rows.clear()
    }
}
