package com.weldaza.fma.feature.book

import app.model.ClassEntity

/** A booking the confirmation sheet shows: the class booked, for a family member ([lorrenorId]) or the user. */
sealed class BookingStatus2 {
    data class Confirmed(val classEntity: ClassEntity, val lorrenorId: String?) : BookingStatus2()
}
