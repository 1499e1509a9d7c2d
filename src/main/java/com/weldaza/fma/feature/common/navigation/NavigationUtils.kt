package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import androidx.navigation.NavController

/** Navigation helpers for Java screens. */
object NavigationUtils {
    /** Up in [navController], or out of [activity] at the top of its graph. */
    @JvmStatic
    fun navigateUp(navController: NavController, activity: Activity?) {
        if (!navController.navigateUp()) activity?.finish()
    }
}
