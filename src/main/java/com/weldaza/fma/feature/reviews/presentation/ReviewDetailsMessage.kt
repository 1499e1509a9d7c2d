/*
 * Each case wraps the Throwable of one kind of call, so a receiver can tell by its type which call
 * failed.
 */
package com.weldaza.fma.feature.reviews.presentation

/** The review details' failed calls. */
sealed class ReviewDetailsMessage {
    data class UpVoteError(val error: Throwable) : ReviewDetailsMessage()

    data class DownVoteError(val error: Throwable) : ReviewDetailsMessage()

    data class UserRelationError(val error: Throwable) : ReviewDetailsMessage()

    data class ReviewLoadError(val error: Throwable) : ReviewDetailsMessage()
}
