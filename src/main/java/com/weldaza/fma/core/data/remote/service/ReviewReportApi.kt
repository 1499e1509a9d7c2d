/*
 * Sends a review report to the server as an HTTP POST body, suspending until it completes.
 */
package com.weldaza.fma.core.data.remote.service

import params.ReportReviewParams
import retrofit2.http.Body
import retrofit2.http.POST

/** Suspend-based API for the review-report endpoint. */
interface ReviewReportApi {

    /**
     * The call returns Unit, so the response body is ignored and only success or failure matters.
     */
    @POST("/reviews/classes/report")
    suspend fun reportReview(@Body reportReviewParams: ReportReviewParams)
}
