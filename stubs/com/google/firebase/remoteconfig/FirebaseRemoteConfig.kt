/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served, and the service cannot be
 * reached): values live in memory; a fetch finds nothing new, so every key keeps its default (the one set with
 * setDefaultsAsync, else false / "").
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, FirebaseRemoteConfigValue>()
    private val defaults = mutableMapOf<String, FirebaseRemoteConfigValue>()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = values

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue = values[key] ?: defaults[key] ?: FirebaseRemoteConfigValue("")

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = FirebaseRemoteConfigValue(value.toString()) }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asBoolean(): Boolean = value.equals("true", ignoreCase = true)
}
