package params

/** The review to load. */
data class ReviewIdParam(val reviewId: Long)
