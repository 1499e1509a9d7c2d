package com.weldaza.fma.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.views.InitLocationActivity

/**
 * Starts the app's top screens on a new task: the main screen (bottom navigation) or the studio selection.
 */
object NavigationActivityHelper {
    /**
     * Opens the main screen with no arguments but "home_enabled".
     */
    @JvmStatic
    fun navigateToHome(context: Context) = navigateWithArgs(context, Bundle())

    /** The screen to buy services with [args] (what is being bought for, e.g. an appointment). */
    @JvmStatic
    fun createIntent(context: Context, args: Bundle): Intent = Intent(context, BuyServicesActivity::class.java).putExtras(args)

    /**
     * NEW_TASK lets any context start it, and CLEAR_TASK drops every screen below, so back leaves
     * the app. args go in after "home_enabled", so an args entry with that key wins.
     */
    @JvmStatic
    fun navigateWithArgs(context: Context, args: Bundle) {
        context.startActivity(
            Intent(context, BottomNavigationActivity::class.java)
                .putExtra("home_enabled", true)
                .putExtras(args)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * Same as navigateToHome; the activity serves only as the context.
     */
    @JvmStatic
    fun navigateToMain(activity: Activity) = navigateToHome(activity)

    /** Starts the app anew from its entry (the splash screen), on a new task. */
    @JvmStatic
    fun navigateToEntry(context: Context) {
        context.startActivity(
            Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * Same as navigateToStart.
     */
    @JvmStatic
    fun startLocationSelection(context: Context) = navigateToStart(context)

    /**
     * Opens the studio selection on a cleared task, so back leaves the app.
     */
    @JvmStatic
    fun navigateToStart(context: Context) {
        context.startActivity(
            Intent(context, InitLocationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
