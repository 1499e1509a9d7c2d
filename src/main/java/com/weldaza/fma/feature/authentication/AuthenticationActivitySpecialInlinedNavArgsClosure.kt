package com.weldaza.fma.feature.authentication

import android.app.Activity
import android.os.Bundle

/**
 * Gives the extras [AuthenticationActivity]'s arguments are read from.
 */
internal class AuthenticationActivitySpecialInlinedNavArgsClosure(private val activity: Activity) : () -> Bundle {
    override fun invoke(): Bundle = activity.intent?.extras ?: Bundle()
}
