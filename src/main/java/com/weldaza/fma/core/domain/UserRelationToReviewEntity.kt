package com.weldaza.fma.core.domain

import androidx.annotation.StringRes
import com.weldaza.infinitefitnesspeninsula.R

/** The signed-in user's relation to a review: whether they wrote it, and their vote on it (1 up, -1 down, 0 none). */
data class UserRelationToReviewEntity(val isReviewer: Boolean, val vote: Int) {
    val editDisabled: Boolean get() = !isReviewer
    val voteUpActivated: Boolean get() = vote > 0
    val voteDownActivated: Boolean get() = vote < 0

    @get:StringRes
    val ratingHelpfulQueryText: Int
        get() = if (vote == 0) R.string.review_helpful_query else R.string.review_helpful_thanks

    /** True for the reviewer's own review, which they edit rather than vote on. */
    fun allowUserRelationToReview(): Boolean = isReviewer

    companion object {
        val UpVote = UserRelationToReviewEntity(isReviewer = false, vote = 1)
        val DownVote = UserRelationToReviewEntity(isReviewer = false, vote = -1)
    }
}
