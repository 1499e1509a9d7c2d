package expiry

import com.weldaza.fma.core.data.cache.entities.SiteEntity
import java.util.concurrent.TimeUnit

private val STAFF_CACHE_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(1)

/** Whether the cached staff member is older than a day. */
fun isExpired(staff: SiteEntity, now: Long = System.currentTimeMillis()): Boolean =
    now - staff.savedAt > STAFF_CACHE_LIFETIME_MILLIS
