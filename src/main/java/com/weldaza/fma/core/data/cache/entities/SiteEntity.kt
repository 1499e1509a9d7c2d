package com.weldaza.fma.core.data.cache.entities

/** A cached staff member of a site (its [locationId]), with the time it was saved. */
data class SiteEntity(
    val id: Long,
    val locationId: String,
    val name: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val imageUrl: String,
    val gender: String,
    val bio: String,
    val sortOrder: String,
    val isAssistant: Boolean,
    val isReservationStaff: Boolean,
    val isAppointmentStaff: Boolean,
    val savedAt: Long = System.currentTimeMillis(),
)
