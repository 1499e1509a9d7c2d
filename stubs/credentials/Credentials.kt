/*
 * Stand-in for the credential types of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: only the members the app uses.
 */
package credentials

/** What a token is asked for with. */
interface Credentials

/** A user's [username] and [password], for a token of [scope]. */
data class PasswordCredentials(
    val username: String,
    val password: String,
    val scope: String,
) : Credentials
