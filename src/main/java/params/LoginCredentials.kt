package params

/**
 * A user's login: [username] and [password], for the site of [subscriberId] when known.
 */
data class LoginCredentials(
    val username: String,
    val password: String,
    val subscriberId: Long?
)
