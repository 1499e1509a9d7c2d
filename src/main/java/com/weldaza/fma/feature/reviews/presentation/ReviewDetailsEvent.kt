/*
 * Each case carries the RatingEntity it concerns, except LoginRequired and AbuseReportFailed,
 * which carry no data and are single objects.
 */
package com.weldaza.fma.feature.reviews.presentation

import app.model.RatingEntity

/** What the review details dialog is asked to do. */
sealed class ReviewDetailsEvent {
    data class EditReview(val rating: RatingEntity) : ReviewDetailsEvent()

    data class RatingRefreshed(val rating: RatingEntity) : ReviewDetailsEvent()

    object LoginRequired : ReviewDetailsEvent()

    data class AbuseReported(val rating: RatingEntity) : ReviewDetailsEvent()

    object AbuseReportFailed : ReviewDetailsEvent()
}
