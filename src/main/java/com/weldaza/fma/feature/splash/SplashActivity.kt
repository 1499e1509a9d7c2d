/*
 * Runs the splash screen: it sets up logging and analytics, reads the launch extras and deep link,
 * asks about push notifications once, then starts app initialization and routes on the resulting
 * auth state. onCreate prepares loggers, layout and launch fields. The first onResume calls
 * checkNotificationPrefs, which either prompts for push permission or goes straight to
 * executeInitRequest. executeInitRequest observes viewModel.state and starts initialization, and
 * each state maps to a dialog, a retry or goNextScreen. goNextScreen slides the watermark out and
 * only then runs the closure that gets this activity, which is why the launch fields are internal
 * rather than private.
 */
package com.weldaza.fma.feature.splash

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.common.GoogleApiAvailability
import logging.AppLogger
import auth.AuthState
import binding.ContentFormat
import com.weldaza.fma.Application
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.core.di.FlagManager
import com.weldaza.fma.core.domain.interactor.MixpanelFlagInteractor
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.DeviceRegistrar
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.NewRelicHelper
import com.weldaza.fma.util.PermissionUtils
import com.weldaza.fma.util.ResponseState
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.gatekeeper.GateKeeper
import json.JsonSerializer as JsonConverter
import logger.BasicLogger
import logging.GlobalLogger
import app.logging.newrelic.NewRelicLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Open, so javaClass.simpleName used below is the runtime subclass name, and the GateKeeper
 * registration key and the observed key stay equal for each subclass.
 */
open class SplashActivity : BmaAppCompatActivity() {

    private val reportForcedLogoutEvents: ReportForcedLogoutEvents by inject()
    /**
     * Assigned in onCreate before any other method reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ContentFormat
    private val mixpanelInteractor: MixpanelFlagInteractor by inject()
    internal val viewModel: SplashViewModel by viewModel()
    internal lateinit var dialogHelper: DialogHelper
    /**
     * Non-null only when the launch extras carried a message; onResume checks it to log a
     * notification launch.
     */
    internal var notificationMessage: String? = null
    internal var checkInVisit: Visit? = null
    /**
     * Only the value "visitReview" makes onCreate parse reviewEvent.
     */
    internal var startAction: String? = null
    internal var reviewEvent: ReviewEvent? = null
    internal var deepLink: DeepLink? = null
    /**
     * Flipped at every animation start and read at its end to pick the watermark's final
     * visibility.
     */
    internal var watermarkHidden = false
    /**
     * Keeps checkNotificationPrefs, and so the init request, to the first onResume only.
     */
    private var firstResume = true

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (DevelopmentFlags.LAUNCH_DARKLY.isEnabled()) {
            FlagManager.initialize(Application.instance)
        }

        // New Relic is started with the owner id before the loggers are rebuilt, so the
        // NewRelicLogger added below has a running agent.
        NewRelicHelper.startNewRelic(this, viewModel.ownerIdValue)

        // The list is reset before the fixed loggers are added, so each onCreate ends with the
        // same set, plus Mixpanel when enabled.
        GlobalLogger.clearLoggers()
        GlobalLogger.addLogger(BasicLogger())
        GlobalLogger.addLogger(NewRelicLogger())

        // Mixpanel logging is added only when the interactor returns true; it is initialized with
        // the owner id as text, the app name and the New Relic user id.
        if (mixpanelInteractor.invoke()) {
            val mixpanelLogger = MixpanelLogger()
            GlobalLogger.addLogger(mixpanelLogger)
            AppLogger.tag("BMA Mixpanel").log("Adding Mixpanel Logger")
            mixpanelLogger.initialize(
                viewModel.ownerIdValue.toString(),
                getString(R.string.bma_app_name),
                NewRelicHelper.getUserId()
            )
        }

        reportForcedLogoutEvents.invoke()

        binding = ContentFormat.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.watermark.setColorFilter(
            ContextCompat.getColor(this, R.color.watermarkColor),
            PorterDuff.Mode.MULTIPLY
        )

        dialogHelper = DialogHelper(this)

        // Without extras every launch field stays null and the screen follows the plain startup
        // path.
        intent.extras?.let { bundle ->
            viewModel.handleBundleArgs(bundle)
            notificationMessage = bundle.getString("com.weldaza.fma.messaging.EXTRA_MESSAGE")
            // API 33 added the typed getParcelable overload; older releases only have the untyped
            // one.
            checkInVisit = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN", Visit::class.java)
            } else {
                bundle.getParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN")
            }
            startAction = bundle.getString("StartAction")
            // Putting the constant first makes a null startAction simply compare false.
            if ("visitReview" == startAction) {
                reviewEvent = JsonConverter.fromJson(bundle.getString("ReviewEvent"), ReviewEvent::class.java)
            }
        }
        // On API 33+ the screen registers with GateKeeper under its class name and observes the
        // results posted under that same key, which is where the notification permission request
        // from checkNotificationPrefs gets its answer.
        if (Build.VERSION.SDK_INT >= 33) {
            val permissions = arrayOf("android.permission.POST_NOTIFICATIONS")
            GateKeeper.registerActivity(this, this.javaClass.simpleName, this, this)
            val key = this.javaClass.simpleName
            GateKeeper.registerLifecycleOwner(this, key, this)
            // Follow the permission results registered under this screen's name
            GateKeeper.permissionResults()[key]?.observe(this, PermissionResultObserver(permissions, this))
        }
        if (DevelopmentFlags.DEEP_LINKS_V2.isEnabled()) {
            handleDeepLink()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just the first, so a notification launch is logged again after
        // each return to this screen.
        if (notificationMessage != null) {
            AnalyticsTracker.getInstance().trackEvent("LaunchedFromNotification")
        }

        if (firstResume) {
            firstResume = false
            checkNotificationPrefs()
        }
    }

    private fun checkNotificationPrefs() {
        // On failure the error dialog's callback still calls executeInitRequest, so startup
        // continues without the notification setup.
        if (!checkPlayServices()) {
            return
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Defaults to false, so a fresh install always takes the prompt path.
        val hasNotificationPreference = sharedPreferences.getBoolean(
            getString(R.string.preference_key_notification),
            false
        )
        if (!hasNotificationPreference) {
            // On API 33+ the system permission flow goes through GateKeeper, and this lambda only
            // shows the explanation dialog before handing the permission back.
            if (Build.VERSION.SDK_INT >= 33) {
                GateKeeper.requestPermission(
                    this,
                    "android.permission.POST_NOTIFICATIONS"
                ) { permission, onDismiss ->
                    // The dialog's button hands the permission back to the gatekeeper
                    dialogHelper.showNotificationPermissionDialog { _: DialogInterface?, _: Int ->
                        onDismiss(arrayOf(permission))
                    }
                }
            } else {
                // Show a dialog explaining why
                val hasNotificationPreferenceShown =
                    sharedPreferences.getBoolean("SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION", false)
                // The FIRST_TIME flag is set by showNotificationPrompt, so older devices see the
                // prompt once and then go straight to initialization.
                if (!hasNotificationPreferenceShown) {
                    showNotificationPrompt()
                } else {
                    executeInitRequest()
                }
            }
        } else {
            // Preference already true: the device is registered with false and initialization
            // starts without any prompt.
            DeviceRegistrar.registerDevice(this, false)
            executeInitRequest()
        }
    }

    /**
     * Returns true when the services check succeeds; otherwise shows an error dialog.
     */
    private fun checkPlayServices(): Boolean {
        // A status of 0 is ConnectionResult.SUCCESS; any other value counts as unavailable.
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (status != 0) {
            // A user-resolvable problem and an unsupported device get different messages, but both
            // return false.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                showErrorDialog(R.string.gcm_disabled_notifications)
            } else {
                showErrorDialog(R.string.gcm_unsupported_notifications)
            }
            return false
        }
        return true
    }

    /**
     * The listener ignores which button was pressed and closes the activity.
     */
    internal fun createExitListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            finish()
        }
    }

    /**
     * Executes our bootstrap request
     */
    private fun executeInitRequest() {
        // The observer is tied to this activity's lifecycle; initializeApplication below then
        // drives the states it receives.
        viewModel.state
            .observe(this) { result ->
                when (result) {
                    // Idle and Empty both end in the exit dialog, and Loading shows nothing.
                    AuthState.Idle -> {
                        dialogHelper.showExitDialog(createExitListener())
                    }
                    is AuthState.Error -> {
                        onServerRequestError(result.cause)
                    }
                    AuthState.Loading -> {}
                    AuthState.Empty -> {
                        dialogHelper.showExitDialog(createExitListener())
                    }
                    is AuthState.Ready -> {
                        goNextScreen(result)
                    }
                    is AuthState.Completed -> {
                        goNextScreen(result)
                    }
                    // Cancelled runs handleLocationCheck, which may offer an optional update and
                    // then re-runs initialization with true.
                    AuthState.Cancelled -> {
                        handleLocationCheck()
                    }
                    // Initial shows the forced update dialog, which has no path that continues
                    // startup.
                    AuthState.Initial -> {
                        showRetryDialog()
                    }
                    AuthState.Processing -> {
                        goNextScreen(result)
                    }

                    else -> {}
                }
            }

        // The default parameters are used here; only handleLocationCheck passes true.
        viewModel.initializeApplication(InitializeApplicationData.Params.FromInitialState())
    }

    internal fun goNextScreen(result: AuthState) {
        // The geofence refresh goes out only when location permission is held; the explicit intent
        // targets GeofenceRegistrationReceiver directly.
        if (PermissionUtils.isLocationPermissionGranted(this)) {
            // Refresh the geofence registration when location permission is granted
            val registerIntent = Intent(this, GeofenceRegistrationReceiver::class.java)
            registerIntent.action = GeofenceRegistrationReceiver.ACTION_REGISTER
            sendBroadcast(registerIntent)
        }

        // Navigation is deferred until the watermark slide-out ends.
        animateWatermarkThen(SplashActivityGoNextScreenClosure(result, this))
    }

    private fun handleDeepLink() {
        this.intent?.data?.let {
            // A deep link is stored and its site and location selected only when it carries both;
            // otherwise deepLink stays null.
            DeepLink(it).run {
                if (this.hasSiteAndLocation()) {
                    deepLink = this
                    viewModel.selectSiteLocation(this.getSiteId(), this.getLocationId())
                }
            }
        }
    }

    /**
     * Opens the app's page in the Play Store
     */
    private fun openPlayStore() {
        // Locale.US keeps the format result independent of the device locale.
        val googlePlayLink = String.format(
            Locale.US,
            "market://details?id=%1\$s",
            "com.example.app"
        )
        val uri = Uri.parse(googlePlayLink)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no app can handle the market URI, so startActivity
        // would otherwise throw.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            AppLogger.log("No Intent available to handle action")

            // nothing can open the store, so close the activity
            finish()
        }
    }

    internal fun onServerRequestError(exception: Throwable?) {
        // Both branches log a Throwable, so even a null cause leaves a stack trace showing where
        // the error was reported.
        if (exception != null) {
            AppLogger.error(Throwable(exception), "onServerRequestError: when trying to start application")
        } else {
            AppLogger.error(
                Throwable(),
                "onServerRequestError: when trying to start application. Error was null."
            )
        }
        dialogHelper.showServerErrorDialog(createExitListener())
    }

    /**
     * The answer is saved under the notification preference key, so later launches skip the prompt
     * and take the registerDevice(this, false) branch.
     */
    internal fun onPushPermissionResult(pushEnabled: Boolean) {
        if (pushEnabled) {
            AnalyticsTracker.getInstance().trackEvent("PushNotificationAccepted")
            DeviceRegistrar.registerDevice(this, true)
        } else {
            AnalyticsTracker.getInstance().trackEvent("PushNotificationDenied")
            DeviceRegistrar.registerDeviceIfNotificationsEnabled(this)
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean(getString(R.string.preference_key_notification), pushEnabled)
            .apply()
        // Initialization starts only after the push answer is handled.
        executeInitRequest()
    }

    internal fun handleLocationCheck() {
        // True opens the optional update dialog; otherwise initialization re-runs right away with
        // true.
        val shouldRetry = ResponseState.shouldPromptUpdate(this)
        if (shouldRetry) {
            // The positive button opens the store, the negative one continues startup, and other
            // buttons do nothing.
            dialogHelper.showOptionalUpdateDialog { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        openPlayStore()
                    }

                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                        // Continue the normal flow
                        viewModel.initializeApplication(InitializeApplicationData.Params.FromInitialState(true))
                    }

                    else -> {
                    }
                }
            }
        } else {
            viewModel.initializeApplication(InitializeApplicationData.Params.FromInitialState(true))
        }
    }

    internal fun showRetryDialog() {
        // Only the positive button is handled; it opens the store, and if no store app exists
        // openPlayStore finishes the activity.
        dialogHelper.showForcedUpdateDialog { dialog: DialogInterface, which: Int ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
                openPlayStore()
            }
        }
    }

    private fun showNotificationPrompt() {
        // Any button marks the prompt as shown, and only the positive one counts as consent.
        dialogHelper.showNotificationPromptDialog { _: DialogInterface?, which: Int ->
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            sharedPreferences.edit()
                .putBoolean("SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION", true)
                .apply()
            onPushPermissionResult(which == DialogInterface.BUTTON_POSITIVE)
        }
    }

    private fun showErrorDialog(errorMsg: Int) {
        // The dialog gets the DONT_SHOW_AGAIN key, and its dismissal starts initialization, so a
        // Play Services failure still reaches the auth flow.
        dialogHelper.showMessageDialog(R.string.sorry, errorMsg, "SplashActivity.DONT_SHOW_AGAIN_PREF") { _: DialogInterface? ->
            executeInitRequest()
        }
    }

    private fun slideOutView(view: View, listener: Animation.AnimationListener) {
        // Moves the view down by twice its height, so a 120 px watermark ends 240 px lower; X
        // stays fixed.
        val animation: Animation = TranslateAnimation(
            0f,
            0f,
            0f,
            (view.height * 2).toFloat()
        )
        animation.interpolator = DecelerateInterpolator()
        // The length comes from the platform's medium animation time resource.
        animation.duration = (
            resources.getInteger(
                android.R.integer.config_mediumAnimTime
            )
            ).toLong()
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }

    private fun animateWatermarkThen(block: () -> Unit) {
        // With watermarkHidden false, the start flips it to true and the end sets GONE; without
        // fillAfter the view would snap back, and GONE keeps it hidden before block runs.
        val l: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                watermarkHidden = !watermarkHidden
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.watermark.visibility =
                    if (!watermarkHidden) View.VISIBLE else View.GONE
                block()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        }
        slideOutView(binding.watermark, l)
    }
}
