/*
 * Turns a recorded access token and a later logout request into one LogoutSource event.
 * recordToken and logout each write to their own state flow. userLoggedOutEvents combines the two,
 * and once both hold values it emits the event and resets both flows to null, so each pair is
 * reported once. A logout made before any token is recorded waits until a token arrives.
 */
package com.weldaza.fma.core.data

import app.model.LogoutSource
import app.repository.UserLogoutReportingService
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.google.gson.Gson
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class UserLogoutReportingServiceImpl(
    private val gson: Gson
) : UserLogoutReportingService {

    private val logoutReasonFlow =
        MutableStateFlow<Pair<LogoutReason, LogoutSource.Origin>?>(null)
    /**
     * The Instant is when recordToken was called, and it is reported later as the token's issue
     * time.
     */
    private val tokenFlow = MutableStateFlow<Pair<Instant, AccessToken>?>(null)

    override fun recordToken(token: AccessToken) {
        tokenFlow.value = Instant.now() to token
    }

    override fun logout(
        logoutReason: LogoutReason,
        source: LogoutSource.Origin
    ) {
        logoutReasonFlow.value = logoutReason to source
    }

    override fun userLoggedOutEvents(): Flow<LogoutSource> {
        // combine runs again when either side changes. After the reset, the null reason makes this
        // lambda return null, which the trailing filterNotNull drops. The token side keeps its
        // last metadata because its nulls are filtered out upstream.
        return tokenMetadataFlow.filterNotNull().combine(logoutReasonFlow) { tokenMetadata, logout ->
            val (reason, origin) = logout ?: return@combine null
            tokenFlow.value = null
            logoutReasonFlow.value = null

            LogoutSource(
                Instant.now(),
                tokenMetadata.tokenIssuedAt,
                tokenMetadata.userId,
                reason,
                origin,
                tokenMetadata.tokenSignature,
                tokenMetadata.tokenExpiration,
            )
        }.filterNotNull()
    }

    /**
     * This is a getter, so each call to userLoggedOutEvents builds a fresh mapping over tokenFlow.
     * ExpiresOn is read as epoch seconds.
     */
    private val tokenMetadataFlow
        get() = tokenFlow.filterNotNull().map { (time, token) ->
            UserTokenMetadata(
                loggedOutAt = Instant.now(),
                tokenIssuedAt = time,
                userId = token.userId?.let(::IdentityUserId),
                tokenSignature = token.RawToken.sha256(),
                tokenExpiration = Instant.ofEpochSecond(token.ExpiresOn),
                tokenType = token::class.java.simpleName,
            )
        }


    private data class UserTokenMetadata(
        val loggedOutAt: Instant,
        val tokenIssuedAt: Instant,
        val userId: IdentityUserId?,
        val tokenSignature: String,
        val tokenExpiration: Instant,
        val tokenType: String,
    )
}
