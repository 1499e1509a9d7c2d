/*
 * Sealed set of authentication states; Ready carries a nullable user id and primary location id,
 * and Error keeps the throwable that caused it.
 */
package auth

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

sealed class AuthState {
    object Idle : AuthState()

    object Initial : AuthState()

    data class Ready(
        val userId: IdentityUserId?,
        val primaryLocationId: Int?,
    ) : AuthState()

    object Empty : AuthState()

    data class Error(
        val cause: Throwable,
    ) : AuthState()

    object Processing : AuthState()

    object Completed : AuthState()

    object Cancelled : AuthState()

    object Loading : AuthState()
}
