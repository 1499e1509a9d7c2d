/*
 * Maps a staff record into a site cache row keyed to the given site id, replacing null text fields
 * with empty strings and storing sortOrder as text.
 */
package mapper

import app.model.StaffEntity
import com.weldaza.fma.core.data.cache.entities.SiteEntity

public fun StaffEntity.toEntity(siteId: String): SiteEntity = SiteEntity(
    id = id,
    locationId = siteId,
    name = name,
    firstName = firstName,
    lastName = lastName,
    email = email.orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    gender = gender.orEmpty(),
    bio = bio.orEmpty(),
    sortOrder = sortOrder.toString(),
    isAssistant = isAssistant,
    isReservationStaff = isReservationStaff,
    isAppointmentStaff = isAppointmentStaff,
)
