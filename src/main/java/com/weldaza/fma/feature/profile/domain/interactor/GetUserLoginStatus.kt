package com.weldaza.fma.feature.profile.domain.interactor

import app.repository.PasswordAuthorizationRepository
import com.weldaza.fma.feature.profile.domain.LoginStatus

/**
 * Whether a user is logged in (a user token is stored), and whether that token has expired.
 */
class GetUserLoginStatus(
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository
) {
    fun isUserLoggedIn(): Boolean = passwordAuthorizationRepository.hasToken()

    operator fun invoke() = if (isUserLoggedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED

    /** True when the stored user token has expired, or there is none. */
    fun isAccessTokenExpired(): Boolean {
        val token = passwordAuthorizationRepository.getAccessToken() ?: return true
        return token.authTime + token.expiresIn <= System.currentTimeMillis() / 1000
    }
}
