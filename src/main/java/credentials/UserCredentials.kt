package credentials

/**
 * The signed-in user as the legacy services know them: the Connect user id and the username.
 */
data class UserCredentials(
    val userId: Long,
    val username: String,
)
