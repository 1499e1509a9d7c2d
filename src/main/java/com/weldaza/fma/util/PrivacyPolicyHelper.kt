package com.weldaza.fma.util

import android.content.Context
import androidx.preference.PreferenceManager

/** Whether the user has accepted the privacy policy (asked once, on the main screen). */
object PrivacyPolicyHelper {
    private const val ACCEPTED = "PrivacyPolicyHelper.ACCEPTED"

    fun isAccepted(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ACCEPTED, false)

    fun accept(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ACCEPTED, true).apply()
}
