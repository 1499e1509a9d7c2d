package com.weldaza.fma.feature.home.presentation

import android.app.Activity
import android.os.Bundle

/**
 * Gives the extras [AppointmentDetailsActivityLegacy]'s arguments are read from.
 */
internal class AppointmentDetailsActivityLegacySpecialInlinedNavArgsClosure(private val activity: Activity) : () -> Bundle {
    /**
     * No intent or no extras gives an empty bundle rather than failing.
     */
    override fun invoke(): Bundle = activity.intent?.extras ?: Bundle()
}
