/*
 * Refreshes the stored access token through the repository and logs breadcrumb events for start,
 * completion and failure. Every Throwable is caught and logged with its message, and null is
 * returned, so callers see a missing token rather than an error.
 */
package com.weldaza.fma.feature.login.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbStatus
import app.model.UseCase
import app.repository.PasswordAuthorizationRepository
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

@StabilityInferred(parameters = 0)
class RefreshAccessToken(
    private val tokenRepository: PasswordAuthorizationRepository
) : UseCase<Unit, AccessToken?> {

    override suspend fun invoke(args: Unit?): AccessToken? {
        return try {
            logError(ActionStatus.started)
            // Passes null to the repository's refreshToken, so the call relies on the repository's
            // own stored state.
            val token = tokenRepository.refreshToken(null)
            logError(ActionStatus.completed)
            token
        } catch (e: Throwable) {
            // When the exception has no message, its toString text is logged instead.
            logError(ActionStatus.failed, e.message ?: e.toString())
            null
        }
    }

    /**
     * Despite the name, this logs every status, including started and completed, with no message
     * for those.
     */
    private fun logError(status: BreadcrumbStatus, errorMessage: String? = null) {
        EventTracker.logActionError(
            status,
            ScreenNames.app,
            AnalyticsParams.accessToken,
            ActionNames.useRefreshToken,
            errorMessage
        )
    }
}
