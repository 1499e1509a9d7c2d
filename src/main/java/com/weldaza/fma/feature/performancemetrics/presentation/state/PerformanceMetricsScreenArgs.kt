/*
 * Carries two Long ids, five String class details and an optional ActivityEntity, which defaults
 * to null, as one Parcelable value that can be put into a Bundle or Intent.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.state

import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

import metrics.model.ActivityEntity

@Keep
@Parcelize
@StabilityInferred(parameters = 0)
data class PerformanceMetricsScreenArgs(
    val siteId: Long,
    val visitId: Long,
    val className: String,
    val classDate: String,
    val classTime: String,
    val classDuration: String,
    val classDurationDescription: String,
    val activityEntity: ActivityEntity? = null
) : Parcelable
