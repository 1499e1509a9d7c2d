/*
 * Holds a token response that Gson decodes, mapping its snake_case JSON keys onto fields.
 */
package auth3

import com.google.gson.annotations.SerializedName

/**
 * Only authTime is non-nullable, so callers must null-check every other field.
 */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("scope") val scope: String?,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("auth_time") val authTime: Long
)
