package params

/** The review to vote up. */
data class VoteUpParam(val reviewId: Long)
