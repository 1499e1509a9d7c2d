package app.auth

import com.google.gson.annotations.SerializedName

/**
 * An OAuth token as the app keeps it: stored as JSON, and the base of the legacy Volley calls' token. Valid for
 * [expiresIn] seconds from [authTime] (epoch seconds).
 */
open class AuthToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("scope") val scope: String?,
    @SerializedName("token_type") val tokenType: String,
    authTime: Long,
) {
    @SerializedName("auth_time")
    var authTime: Long = authTime
        protected set
}
