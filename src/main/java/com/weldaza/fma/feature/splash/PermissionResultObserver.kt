package com.weldaza.fma.feature.splash

import androidx.lifecycle.Observer

/**
 * Hands the result of the notification permission request to the splash screen: enabled when every one of
 * [permissions] was granted.
 */
internal class PermissionResultObserver(
    private val permissions: Array<String>,
    private val splashActivity: SplashActivity,
) : Observer<Map<String, Boolean>> {
    override fun onChanged(value: Map<String, Boolean>) {
        splashActivity.onPushPermissionResult(permissions.all { value[it] == true })
    }
}
