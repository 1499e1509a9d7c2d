/*
 * Reports app and user context to New Relic and keeps the FlagManager user and Mixpanel in step
 * with it. Its dependencies are injected lazily from Koin, so Koin must be started before any
 * member that uses them runs. startNewRelic starts the agent, sets owner and device attributes,
 * and then resets the user to the anonymous id through refreshUserId. Later setUserId calls switch
 * to another id. Mixpanel is updated only when the tracking interactor returns true.
 */
package com.weldaza.fma.util

import android.content.Context
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.core.di.FlagManager
import com.weldaza.fma.core.domain.interactor.MixpanelFlagInteractor
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.BuildConfig
import com.weldaza.infinitefitnesspeninsula.R
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import logging.AppLogger
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import owner.GetOwnerIdUseCase

object NewRelicHelper {
    private val userIdentityInfo by KoinJavaComponent.inject<GetSelectedUserIdentityInfo>(GetSelectedUserIdentityInfo::class.java)
    private val sessionStore by KoinJavaComponent.inject<GetOwnerIdUseCase>(GetOwnerIdUseCase::class.java)

    private val anonymousIdProvider by KoinJavaComponent.inject<AnonymousUserIdProvider>(AnonymousUserIdProvider::class.java)

    private val trackingInteractor by KoinJavaComponent.inject<MixpanelFlagInteractor>(MixpanelFlagInteractor::class.java)

    @JvmStatic
    fun recordSiteLocation(ctx: Context, siteId: String, locationId: String) {
        NewRelic.setAttribute("siteId", siteId)
        NewRelic.setAttribute("locationId", locationId)
        AppLogger.instance.log("NewRelic: Set attributes: siteId = $siteId, locationId = $locationId")

        // New Relic attributes are always set, but Mixpanel business properties are updated only
        // when the tracking interactor allows it.
        if (trackingInteractor.invoke()) {
            MixpanelLogger().updateBusinessProperties(siteId, locationId)
        }
    }

    /**
     * Synchronized, so the flag user, the New Relic user and the Mixpanel identity are updated for
     * one id at a time. refreshUserId holds the same monitor and can reenter it, because JVM
     * monitors are reentrant. FlagManager is also told whether the new id equals the anonymous id.
     */
    @JvmStatic
    @Synchronized
    fun setUserId(userId: String) {
        if (DevelopmentFlags.LAUNCH_DARKLY.isEnabled()) {
            FlagManager.switchUser(userId, userId == getAnonymousUserId())
        }

        NewRelic.setUserId(userId)
        AppLogger.instance.log("NewRelic: Set userId = $userId")
        if (trackingInteractor.invoke()) {
            MixpanelLogger().identify(userId)
        }
    }

    @JvmStatic
    @Synchronized
    fun refreshUserId() {
        setUserId(getAnonymousUserId())
    }

    fun getAnonymousUserId() = anonymousIdProvider.userId

    fun getUserId(): String {
        // Blocks the calling thread until the suspend lookup returns. When there is no profile or
        // no identity id, the anonymous id is returned.
        val userProfileInfo = runBlocking { userIdentityInfo.invoke(Unit) }
        return userProfileInfo?.identityUserId?.value ?: getAnonymousUserId()
    }

    fun setInteractionName(title: String) {
        NewRelic.setInteractionName(title)
    }

    fun startNewRelic(ctx: Context, ownerId: Int) {
        val applicationToken = ctx.getString(R.string.newrelic_application_token)

        NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests)
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)

        NewRelic.withApplicationToken(
                applicationToken
        ).withLogLevel(1)
                .start(ctx)

        // Shadows the Int parameter with its string form, because New Relic attributes are set
        // here as strings.
        val ownerId = ownerId.toString()
        val ownerAppName = ctx.getString(R.string.bma_app_name)
        val anonymousUserId = getAnonymousUserId()

        // Root status is checked once per start and stored as the text true or false.
        val isRooted = CommonUtils.isRooted().toString()

        NewRelic.setAttribute("ownerId", ownerId)
        NewRelic.setAttribute("ownerAppName", ownerAppName)
        NewRelic.setAttribute("anonymousUserId", anonymousUserId)
        NewRelic.setAttribute("applicationId", BuildConfig.APPLICATION_ID)
        NewRelic.setAttribute("isRooted", isRooted)

        // Each start resets identity to the anonymous id until setUserId is called with another
        // id.
        refreshUserId()

        // The logged userId is the anonymous id, which matches what refreshUserId has just set.
        AppLogger.instance.log(
                "New Relic: Set attributes: ownerId = $ownerId, ownerAppName = $ownerAppName" +
                        ", userId + anonymousUserId = $anonymousUserId" +
                        ", applicationId = ${BuildConfig.APPLICATION_ID}, isRooted = $isRooted"
        )
    }
}
