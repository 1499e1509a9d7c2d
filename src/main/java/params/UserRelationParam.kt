package params

/** The review to read the user's relation to. */
data class UserRelationParam(val reviewId: Long)
