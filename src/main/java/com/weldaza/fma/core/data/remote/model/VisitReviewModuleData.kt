package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the data required to display the Visit Review module.
 *
 * @param reviewId The unique identifier of the visit review.
 * @param rating The user's rating for the visit.
 * @param body The optional text comment or feedback provided along with the rating.
 */
data class VisitReviewModuleData(
    @SerializedName("reviewId") val reviewId: Long?,
    @SerializedName("rating") val rating: Int?,
    @SerializedName("body") val body: String?
)
