/*
 * Stores one random id in shared preferences under a fixed key and hands it out through the
 * provider interface.
 */
package com.weldaza.fma.util

import android.content.SharedPreferences
import java.util.UUID

/**
 * Keeps the anonymous user id in preferences, made once per install.
 */
class AnonymousUserIdPreferences private constructor(private val preferences: SharedPreferences) : AnonymousUserIdProvider {

    /**
     * The first read makes and saves a UUID; later reads return the saved one.
     */
    override val userId: String
        get() = preferences.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY, it).apply()
        }

    companion object {
        private const val KEY = "anonymous_user_id"

        fun create(preferences: SharedPreferences): AnonymousUserIdProvider = AnonymousUserIdPreferences(preferences)
    }
}
