package com.weldaza.fma.util

import android.content.Context
import androidx.preference.PreferenceManager
import java.time.LocalDate

/**
 * Decides whether to offer the optional app update: at most once a day.
 */
object ResponseState {
    private const val KEY_LAST_PROMPT = "ResponseState.LAST_UPDATE_PROMPT"

    @JvmStatic
    fun shouldPromptUpdate(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val today = LocalDate.now().toString()
        if (preferences.getString(KEY_LAST_PROMPT, null) == today) {
            return false
        }
        preferences.edit().putString(KEY_LAST_PROMPT, today).apply()
        return true
    }
}
