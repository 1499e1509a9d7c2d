/*
 * Logs network failures from the review details screen. The object is a function over
 * ReviewDetailsMessage. It matches four error message kinds and passes each message's error to
 * AppLogger.error, with a fixed text naming the failed action.
 */
package com.weldaza.fma.feature.reviews

import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsMessage
import logging.AppLogger

internal object ReviewDetailsDialogOnCreateViewClosure2x2 : (ReviewDetailsMessage) -> Unit {
    override fun invoke(message: ReviewDetailsMessage) {
        // Only these four error kinds write a log entry. Any other message does nothing here, so a
        // new error kind needs its own branch before it is logged.
        when (message) {
            is ReviewDetailsMessage.UpVoteError -> {
                AppLogger.error(
                    message.error,
                    "Network error upVoting review",
                )
            }
            is ReviewDetailsMessage.DownVoteError -> {
                AppLogger.error(
                    message.error,
                    "Network error downVoting review",
                )
            }
            is ReviewDetailsMessage.UserRelationError -> {
                AppLogger.error(
                    message.error,
                    "Network error getting user relation to review",
                )
            }
            is ReviewDetailsMessage.ReviewLoadError -> {
                AppLogger.error(
                    message.error,
                    "Network error getting review",
                )
            }
        }
    }
}
