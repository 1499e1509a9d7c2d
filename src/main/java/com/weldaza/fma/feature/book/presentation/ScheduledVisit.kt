package com.weldaza.fma.feature.book.presentation

/** A class as a share message tells of it. */
data class ScheduledVisit(
    val className: String,
    val instructorName: String,
    val formattedDate: String,
    val formattedTime: String,
    val isBooked: Boolean,
    val deepLink: String?,
)
