package com.weldaza.fma.feature.profile.domain.interactor

import app.repository.PasswordAuthorizationRepository
import com.weldaza.fma.feature.profile.domain.LoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Whether a user is logged in (a user token is stored), and whether that token has expired.
 */
class GetUserLoginStatus(
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository
) {
    fun isUserLoggedIn(): Boolean = passwordAuthorizationRepository.hasToken()

    fun isLoggedIn(): Boolean = isUserLoggedIn()

    /** The login status, again on each sign-in and sign-out. */
    fun observeLoginStatus(): Flow<LoginStatus> =
        passwordAuthorizationRepository.statusFlow().map { if (it) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED }

    operator fun invoke() = if (isUserLoggedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED

    /** True when the stored user token has expired, or there is none. */
    fun isAccessTokenExpired(): Boolean {
        val token = passwordAuthorizationRepository.getAccessToken() ?: return true
        return token.authTime + token.expiresIn <= System.currentTimeMillis() / 1000
    }
}
