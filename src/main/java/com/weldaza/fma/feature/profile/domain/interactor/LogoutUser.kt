/*
 * Ends a user's session in one of two ways. The full logout in invoke revokes authorization and
 * drops the stored credentials and access token. It then wipes cached user data and reports the
 * logout. The soft logout revokes the same credentials but leaves the cached data in place. Both
 * paths end by logging a completed removeAccessToken action, and only the full path suspends,
 * because its deletions run on the I/O dispatcher.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.ScreenNames
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbScreen
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.ProfileLocalDataSource
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.weldaza.fma.feature.profile.domain.param.LogoutUserParam
import com.mindbodyonline.data.services.MbAuth
import credentials.CredentialsManager
import geofence.EngageGeoFence
import kotlinx.coroutines.withContext
import app.model.LogoutSource
import app.model.UseCase
import app.repository.ConnectUserProfileRepository
import app.repository.PasswordAuthorizationRepository
import app.repository.RelatedUserIdentityInfoRepository
import app.repository.UserLogoutReportingService
import analytics.EventTracker
import video.VirtualWellnessRepository

class LogoutUser(
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository,
    private val engageGeoFence: EngageGeoFence,
    private val purgePaymentMethods: PurgePaymentMethods,
    private val purchaseHistoryDao: PurchaseHistoryDao,
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
    private val passesDao: PassesDao,
    private val virtualWellnessRepository: VirtualWellnessRepository,
    private val credentialsManager: CredentialsManager,
    private val dispatchers: DispatcherProvider,
    private val mbAuth: MbAuth,
    private val userLogoutReportingService: UserLogoutReportingService,
    private val subscriberClientProfileDao: ProfileLocalDataSource,
) : UseCase<LogoutUserParam, Unit> {

    override suspend fun invoke(param: LogoutUserParam?) {
        // A null param or a null reason counts as user-initiated. That selects the "more" screen
        // and the user-logout values for analytics, while any other reason selects the app screen
        // and the system-logout values.
        val reason = param?.reason ?: LogoutReason.UserInitiated
        engageGeoFence.unregister {}

        val authRepo = passwordAuthorizationRepository
        authRepo.clearAuthorization()

        // The credentials and token are cleared before any data is purged, so the session is
        // already cut off when the caches are emptied.
        credentialsManager.saveCredentials(null)
        mbAuth.setAccessToken(null)

        purgeUserData()

        // This runs only after purgeUserData has returned, so the callback sees the caches already
        // emptied.
        param?.onLoggedOut?.invoke()

        // If the param carries no source, the logout is reported under the named origin "Unknown".
        userLogoutReportingService.logout(reason, param?.source ?: LogoutSource.Origin.Named("Unknown"))

        val eventRegion =
            if (reason == LogoutReason.UserInitiated) ScreenNames.more else ScreenNames.app
        val eventSource =
            if (reason == LogoutReason.UserInitiated) AnalyticsParams.userLogout.value
            else AnalyticsParams.systemLogout.value
        logAnalyticsEvent(eventRegion, eventSource)
    }

    suspend fun purgeUserData() {
        // The auth cache is cleared on the caller's context, and only the deletions below move to
        // the I/O dispatcher. The function resumes after every one of them has finished.
        mbAuth.clearCache()

        // Cached user data is cleared on the dispatcher's background context
        withContext(dispatchers.io) {
            subscriberClientProfileDao.deleteAll()
            purchaseHistoryDao.deleteAll()
            passesDao.deleteAll()
            virtualWellnessRepository.clear()
            connectUserProfileRepository.clear()
            relatedUserIdentityInfoRepository.clear()
            purgePaymentMethods.invoke()
        }
    }

    /**
     * Unlike invoke, this keeps the stored profile, purchase, pass and payment data and does not
     * unregister the geofence. It always reports SoftLogout and always logs the app screen with
     * the system-logout values.
     */
    fun softLogout() {
        credentialsManager.saveCredentials(null)
        val authRepo = passwordAuthorizationRepository
        authRepo.clearAuthorization()

        mbAuth.setAccessToken(null)
        userLogoutReportingService.logout(LogoutReason.SoftLogout, LogoutSource.Origin.Soft)

        mbAuth.clearCache()
        logAnalyticsEvent(ScreenNames.app, AnalyticsParams.systemLogout.value)
    }

    private fun logAnalyticsEvent(region: BreadcrumbLevel, screen: String) {
        EventTracker.logActionError(
            ActionStatus.completed,
            region,
            BreadcrumbScreen.requireValue(screen),
            ActionNames.removeAccessToken,
        )
    }
}
