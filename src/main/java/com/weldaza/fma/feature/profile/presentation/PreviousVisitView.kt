/*
 * Holds display data for one past visit: formatted text for schedule and duration, the names shown
 * with it, nullable spot reservation and metric data, and the action label and rating state. Being
 * a data class, equality and copies cover every field, siteId included.
 */
package com.weldaza.fma.feature.profile.presentation

import app.ui.actionlabel.ActionLabel

data class PreviousVisitView(
    val startDate: String,
    val startTime: String,
    val timeZone: String,
    val timeZoneName: String,
    val duration: String,
    val durationDescription: String,
    val className: String,
    val staffName: String,
    val locationName: String,
    val spotReservationView: SpotReservationView?,
    val actionButtonState: ActionLabel,
    val ratingState: com.weldaza.fma.feature.profile.presentation.RatingState,
    val displayDurationInMinutes: String,
    val metricsDisplayDate: String,
    val metricsDisplayTimeWithZone: String,
    val siteId: Long,
    val visitMetricsEntity: metrics.model.Metric?,
)
