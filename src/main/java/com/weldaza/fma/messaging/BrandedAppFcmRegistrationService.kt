/*
 * IntentService that gets or receives a Firebase Cloud Messaging token and registers it with the
 * server together with the selected gym id and a user id. An intent with EXTRA_SEND_TOKEN asks
 * Firebase for the current token asynchronously, while EXTRA_TOKEN carries a token that is already
 * known; both paths end in sendTokenToServer. That method resolves the user id on the IO
 * dispatcher and sends a ServerRegistrationRequest whose callbacks log the outcome. Dependencies
 * are Koin lazies, resolved only when first read.
 */
package com.weldaza.fma.messaging

import app.auth.model.UserId
import android.app.IntentService
import android.content.Intent
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.AnalyticsTracker
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import registration.ServerRegistrationRequest
import storage.GymIdStorage

class BrandedAppFcmRegistrationService : IntentService("BrandedAppFcmRegistrationService") {

    /**
     * The named qualifier selects one specific GymIdStorage binding.
     */
    private val gymIdStorage: Lazy<GymIdStorage> =
        KoinJavaComponent.inject(GymIdStorage::class.java, named("bma.gym_id.storage"))
    private val connectUserIdLazy: Lazy<GetConnectUserId> =
        KoinJavaComponent.inject(GetConnectUserId::class.java)
    private val loginStatusLazy: Lazy<GetUserLoginStatus> =
        KoinJavaComponent.inject(GetUserLoginStatus::class.java)
    private val scopeProvider: Lazy<DispatcherProvider> =
        KoinJavaComponent.inject(DispatcherProvider::class.java)

    /**
     * If both extras are present, EXTRA_SEND_TOKEN wins; a null intent or one with neither extra
     * does nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        intent?.run {
            if (hasExtra(EXTRA_SEND_TOKEN)) {
                // The completion listener runs later as a Task callback, not inside
                // onHandleIntent.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(::onTokenComplete)
            } else if (hasExtra(EXTRA_TOKEN)) {
                // A missing string value becomes an empty token, which is still sent on as is.
                sendTokenToServer(extras?.getString(EXTRA_TOKEN, "") ?: "")
            }
        }
    }

    private fun onTokenComplete(task: Task<String>) {
        // A failed fetch is only logged; nothing retries it.
        if (!task.isSuccessful) {
            AppLogger.log("Unable to fetch FCM Registration Token")
            return
        }

        val token = task.result
        AppLogger.log("Device Token Id %1\$s", token)

        // Send to server
        sendTokenToServer(token)
    }

    private fun sendTokenToServer(regId: String) {
        AppLogger.log("Device registered, registration id=%1\$s", regId)
        // Storage is resolved before the coroutine starts, but selectedGymId is read inside it.
        val gymIdHolder = gymIdStorage.value
        // A fresh scope is created on each call, with no job tied to the service, so the launched
        // work continues after onHandleIntent returns.
        CoroutineScope(scopeProvider.value.io).launch {
            // The branches yield a UserId or, on any exception, an empty String, so userId is read
            // only through toString below.
            val userId = try {
                // The by delegate on a Lazy reads its value, forcing the Koin lookup at this
                // point.
                if (!loginStatusLazy.let { it ->
                        val value by it
                        value
                    }.isUserLoggedIn()) {
                    // in case the user isn't logged into the app, use whatever the default will be
                    UserId.zero()
                } else {
                    connectUserIdLazy.let { it ->
                        val value by it
                        value
                    }.invoke()
                }
            } catch (e: Exception) {
                ""
            }

            val gymId = gymIdHolder.selectedGymId

            // A gym id of zero or less skips the request and only logs it.
            if (gymId > 0) {
                ServerRegistrationRequest(
                    gymId.toString(),
                    userId.toString(),
                    regId,
                    ::onServerRegistered,
                    ::onServerRegistrationFailed,
                ).send()
            } else {
                AppLogger.log("Registration incomplete: Missing GymID")
            }
        }
    }

    /**
     * The analytics event is tracked whatever the value of successful.
     */
    private fun onServerRegistered(successful: Boolean) {
        AppLogger.log("Server registration complete: %1\$s", successful)
        AnalyticsTracker.getInstance().trackEvent("UserRegisteredOnGCM")
    }

    private fun onServerRegistrationFailed(error: VolleyError) {
        AppLogger.log("Server registration fail: %1\$s", error.message)
    }

    companion object {
        /**
         * Only the presence of this extra is checked; its value is ignored.
         */
        const val EXTRA_SEND_TOKEN =
            "BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN"

        const val EXTRA_TOKEN =
            "BrandedAppFcmRegistrationService.EXTRA_TOKEN"
    }
}
