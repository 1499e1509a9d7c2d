/*
 * Turns the callback-based review service into suspending functions for reading, voting on,
 * listing, posting and deleting reviews. Every method goes through call, which suspends until the
 * service invokes one of its two listeners.
 */
package com.weldaza.fma.core.data.remote

import app.api2.ReviewService
import com.android.volley.Response
import com.mindbodyonline.domain.Rating
import com.mindbodyonline.domain.UserRelationToReview
import com.mindbodyonline.domain.apiModels.VisitReview
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The reviews API ([ReviewService]) as suspending calls. */
class ProfileRemoteRepository(private val reviewService: ReviewService) {

    suspend fun getReview(reviewId: Long): Rating = call { ok, error -> reviewService.getRating(reviewId, ok, error) }

    suspend fun getUserRelationToReview(reviewId: Long): UserRelationToReview =
        call { ok, error -> reviewService.getUserRelationToReview(reviewId, ok, error) }

    /**
     * Void? is the type argument because these requests yield no value worth returning.
     */
    suspend fun voteUp(reviewId: Long) {
        call<Void?> { ok, error -> reviewService.markReviewHelpful(reviewId, ok, error) }
    }

    suspend fun voteDown(reviewId: Long) {
        call<Void?> { ok, error -> reviewService.reportReview(reviewId, ok, error) }
    }

    /** A page of the reviews of the master location [masterLocationId]. */
    suspend fun getReviews(masterLocationId: Int, page: Int, count: Int): List<Rating> =
        call<Array<Rating>?> { ok, error -> reviewService.getRatingsByDate(masterLocationId, page, count, ok, error) }
            ?.toList().orEmpty()

    suspend fun postReview(review: VisitReview) {
        call<Void?> { ok, error -> reviewService.postReview(review, ok, error) }
    }

    /**
     * The review to delete is named by its visit id, not a review id.
     */
    suspend fun deleteReview(visitId: Long) {
        call<Void?> { ok, error -> reviewService.deleteReview(visitId, ok, error) }
    }

    /**
     * The success listener resumes with the response value and the error listener resumes by
     * throwing the given error, so failures surface as exceptions at the suspending caller.
     */
    private suspend fun <T> call(send: (Response.Listener<T>, Response.ErrorListener) -> Unit): T =
        suspendCancellableCoroutine { continuation ->
            send({ continuation.resume(it) }, { continuation.resumeWithException(it) })
        }
}
