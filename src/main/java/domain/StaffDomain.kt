package domain

import app.model.StaffEntity
import com.weldaza.fma.core.data.cache.entities.SiteEntity

/** The cached staff member as the app's [StaffEntity]. */
fun toDomain(staff: SiteEntity): StaffEntity = StaffEntity(
    id = staff.id,
    name = staff.name,
    firstName = staff.firstName,
    lastName = staff.lastName,
    email = staff.email,
    imageUrl = staff.imageUrl,
    gender = staff.gender,
    bio = staff.bio,
    sortOrder = staff.sortOrder.toIntOrNull() ?: 0,
    isAssistant = staff.isAssistant,
    isReservationStaff = staff.isReservationStaff,
    isAppointmentStaff = staff.isAppointmentStaff,
)
