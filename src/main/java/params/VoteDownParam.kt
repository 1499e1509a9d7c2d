package params

/** The review to vote down. */
data class VoteDownParam(val reviewId: Long)
