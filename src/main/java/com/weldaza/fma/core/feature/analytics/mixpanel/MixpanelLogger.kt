/*
 * Holds one Mixpanel instance in the companion object, shared by every MixpanelLogger. Until
 * initialize sets it, isLoggable returns false and the other calls do nothing. initialize opens
 * the project, registers ownerId and appName as super properties and identifies the user.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import app.breadcrumbs2.BreadcrumbLog
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.weldaza.fma.Application
import com.weldaza.infinitefitnesspeninsula.R
import logging.Loggable
import logging.Logger
import org.json.JSONObject

/**
 * Sends the app's breadcrumb logs to Mixpanel once [initialize] has opened the Mixpanel project.
 */
class MixpanelLogger : Logger {

    override fun isLoggable(log: Loggable): Boolean = mixpanel != null && log is BreadcrumbLog

    override fun log(log: Loggable) {
        // Relies on isLoggable having passed; any other Loggable type throws ClassCastException
        // here.
        val breadcrumb = log as BreadcrumbLog
        mixpanel?.track(breadcrumb.message, JSONObject(breadcrumb.attributes))
    }

    fun initialize(ownerId: String, appName: String, userId: String) {
        val context = Application.instance
        mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_project_token), true)
        mixpanel?.registerSuperProperties(JSONObject(mapOf("ownerId" to ownerId, "appName" to appName)))
        identify(userId)
    }

    fun identify(userId: String) {
        mixpanel?.identify(userId)
    }

    /**
     * These super properties merge with ownerId and appName, replacing earlier values of the same
     * keys.
     */
    fun updateBusinessProperties(siteId: String, locationId: String) {
        mixpanel?.registerSuperProperties(JSONObject(mapOf("siteId" to siteId, "locationId" to locationId)))
    }

    companion object {
        private var mixpanel: MixpanelAPI? = null
    }
}
