package com.weldaza.fma.feature.profile.presentation

import app.ui.actionlabel.ActionLabel

/**
 * The information relating to an upcoming visit that will be displayed to the user.
 */
data class UpcomingVisitView(
    val startDate: String,
    val startTime: String,
    val timeZone: String,
    val timeZoneName: String,
    val duration: String,
    val durationDescription: String,
    val waitlistPosition: String,
    val className: String,
    val staffName: String,
    val substituteStaff: Boolean,
    val locationName: String,
    val spotReservationView: SpotReservationView?,
    val primaryActionButtonState: ActionLabel,
    val secondaryActionButton: ActionLabel,
)
