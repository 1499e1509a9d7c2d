/*
 * Holds the data for one visit as an immutable value, covering its ids, review, reservation state,
 * duration, display strings and optional activity.
 */
package com.weldaza.fma.feature.home.presentation

import metrics.model.ActivityEntity

/**
 * Being a data class, `equals` and `copy` cover every property, the two defaulted ones included.
 */
data class LastVisitState(
    val visitId: Long,
    val type: VisitType,
    val siteId: Long,
    val instanceId: Long,
    val staffImageUrl: String?,
    val name: String,
    val dateTime: String,
    val reviewId: Long?,
    val reviewRating: Int?,
    val reviewBody: String?,
    val spotReservationState: SpotReservationState,
    val durationInMinutes: Int,
    val metricsDisplayDate: String,
    val metricsDisplayTimeWithZone: String,
    val visitMetricsAppointmentId: Long = 0L,
    val activityEntity: ActivityEntity? = null,
)
