package app.repository

import app.model.LogoutSource
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import kotlinx.coroutines.flow.Flow

/**
 * Pairs each logout with the access token that was in use, for the logout report.
 */
interface UserLogoutReportingService {
    fun recordToken(token: AccessToken)

    fun logout(logoutReason: LogoutReason, source: LogoutSource.Origin)

    /** One event per logout that follows a recorded token. */
    fun userLoggedOutEvents(): Flow<LogoutSource>
}
