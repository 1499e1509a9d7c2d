/*
 * Decides where the app goes once the splash screen is done, using the auth state it was built
 * with and the launch data the splash activity holds: a notification message, a check-in visit, a
 * start action with a review event, or a deep link. Each handled branch either starts an activity
 * through the navigation helper or a task stack, or shows a dialog whose button later restarts the
 * task at sign-in. Any state without its own branch does nothing.
 */
package com.weldaza.fma.feature.splash

import android.content.DialogInterface
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.core.os.bundleOf
import auth.AuthState
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Moves on from the splash screen according to [initState]: to the matching screen when it is [AuthState.Ready],
 * to an error dialog offering sign-in when it is [AuthState.Processing], or to the start screen when it is
 * [AuthState.Completed].
 */
internal class SplashActivityGoNextScreenClosure(
    private val initState: AuthState,
    private val splashActivity: SplashActivity
) : () -> Unit {
    override fun invoke() {
        when (initState) {
            is AuthState.Ready -> {
                // The checks run in priority order: a notification message outranks a check-in
                // visit, which outranks a visit review, then a deep link, then plain home. Only
                // the first match navigates.
                if (splashActivity.notificationMessage != null) {
                    // Launching from push notification
                    NavigationActivityHelper.navigateToHome(splashActivity)
                } else if (splashActivity.checkInVisit != null) {
                    // The check-in visit is handed over as an argument under this literal key.
                    NavigationActivityHelper.navigateWithArgs(splashActivity.application, bundleOf(
                        "AlarmReceiver.EXTRA_VISIT_CHECK_IN" to splashActivity.checkInVisit
                    ))
                } else {
                    // The review screen opens only for the "visitReview" start action when both
                    // the user id and the primary location id in the ready state equal the review
                    // event's. A review for another user or location falls through to the
                    // deep-link and home branches.
                    if ("visitReview" == splashActivity.startAction && initState.userId == splashActivity.reviewEvent?.userId && initState.primaryLocationId == splashActivity.reviewEvent?.masterLocationId) {
                        splashActivity.reviewEvent?.let { reviewEvent ->
                            Intent(Intent.ACTION_VIEW, splashActivity.viewModel.getEventUri(reviewEvent.eventId)).apply {
                                // The view intent for the event's URI is the only entry in the
                                // stack, so the event screen becomes the task's root.
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }.let { rootIntent ->
                                TaskStackBuilder.create(splashActivity.applicationContext)
                                    .addNextIntent(rootIntent).startActivities()
                            }
                        }
                    } else if (splashActivity.deepLink != null) {
                        // The deep link travels as a navigation argument rather than being opened
                        // directly.
                        NavigationActivityHelper.navigateWithArgs(splashActivity.application, bundleOf(
                            "deep_link_arg" to splashActivity.deepLink
                        ))
                    } else {
                        // Normal launching
                        NavigationActivityHelper.navigateToHome(splashActivity.application)
                    }
                }
            }
            AuthState.Processing -> {
                // The dialog has a single sign-in button, and its listener restarts the task at
                // the login screen.
                splashActivity.dialogHelper.showDialog(
                    title = splashActivity.getString(R.string.sorry),
                    message = splashActivity.getString(R.string.generic_error_message_header),
                    buttons = DialogHelper.createButtons(splashActivity.getString(R.string.sign_in_title), null, null),
                    listener = ::navigateToLogin
                )
            }
            AuthState.Completed -> {
                NavigationActivityHelper.navigateToStart(splashActivity)
            }
            else -> {}
        }
    }

    /**
     * The dialog and which parameters are unused and exist only to match the dialog listener's
     * signature.
     */
    private fun navigateToLogin(dialog: DialogInterface, which: Int) {
        // Restarts the task at the authentication screen so the user can sign in again.
        val rootIntent = Intent(splashActivity, AuthenticationActivity::class.java).apply {
            // The arguments open the authentication screen in its login mode.
            putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // The splash activity sits beneath the authentication screen in the new stack, so backing
        // out of sign-in lands on splash.
        TaskStackBuilder.create(splashActivity.applicationContext)
            .addNextIntent(Intent(splashActivity, SplashActivity::class.java))
            .addNextIntent(rootIntent)
            .startActivities()
    }
}
