package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.cache.entities.SiteEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the staff members seen so far, by site, in memory (Room's generated DAO cannot be made here, so this is a
 * plain class).
 */
class CacheStaffService {
    private val rows = ConcurrentHashMap<Pair<String, Long>, SiteEntity>()

    fun getStaff(staffId: Long, siteId: String): SiteEntity? = rows[siteId to staffId]

    fun save(staff: SiteEntity) {
        rows[staff.locationId to staff.id] = staff
    }
}
