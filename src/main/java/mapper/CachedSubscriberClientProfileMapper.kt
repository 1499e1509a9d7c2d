/*
 * Unwraps a cached subscriber client profile by returning the profile it holds.
 */
package mapper

import app.model.SubscriberClientProfile
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile

object CachedSubscriberClientProfileMapper {
    fun toSubscriberClientProfile(cached: CachedSubscriberClientProfile): SubscriberClientProfile = cached.profile
}
