package app.model

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import java.time.Instant

/**
 * A logout as reported by the logout reporting service: when it happened, the token that was in use, and why.
 */
data class LogoutSource(
    val loggedOutAt: Instant,
    val issuedAt: Instant,
    val tokenUserId: IdentityUserId?,
    val reason: LogoutReason,
    val origin: Origin,
    val tokenSignature: String,
    val expiresAt: Instant,
) {
    /** What started the logout. */
    sealed class Origin {
        /** A caller named by [name]. */
        data class Named(val name: String) : Origin()

        /** A session that ended because its token could not be renewed. */
        object Soft : Origin()

        /** A request whose answer (and the token request after it) forced the logout. */
        data class Failure(
            val triggeringRequestUrl: String?,
            val triggeringResponseCode: Int?,
            val triggeringResponseMessage: String?,
            val tokenResponseCode: Int?,
            val tokenResponseMessage: String?,
        ) : Origin()

        /** A token request whose failure forced the logout. */
        data class TokenFailure(
            val triggeringRequestUrl: String?,
            val tokenResponseCode: Int?,
            val tokenResponseMessage: String?,
        ) : Origin()
    }

    val details: Origin
        get() = origin
}
