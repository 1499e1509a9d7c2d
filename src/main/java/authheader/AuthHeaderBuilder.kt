package authheader

/** The authorization header of the app's own client credentials ([baseHeader]: Base64 of "clientId:clientSecret"). */
class AuthHeaderBuilder(private val baseHeader: String) {
    fun headers(): Map<String, String> = mapOf("Authorization" to "Basic $baseHeader")
}
