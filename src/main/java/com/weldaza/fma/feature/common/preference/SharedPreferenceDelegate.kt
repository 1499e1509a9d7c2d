/*
 * Backs a Boolean property with one SharedPreferences entry. Each read goes to the preferences, so
 * the delegate caches nothing, and each write is queued with apply. Factory lets a preferences
 * class get its delegates without building this class itself; the default object returns plain
 * instances.
 */
package com.weldaza.fma.feature.common.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [sharedPreferences] under [key], [defaultValue] until it is first set.
 */
class SharedPreferenceDelegate(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean,
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // apply writes to disk in the background, but later reads through these preferences
        // already see the new value.
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /** Makes the delegates of a preferences class. */
    interface Factory {
        fun create(sharedPreferences: SharedPreferences, key: String, defaultValue: Boolean): ReadWriteProperty<Any?, Boolean>
    }

    object DefaultSharedPreferenceDelegateFactory : Factory {
        override fun create(sharedPreferences: SharedPreferences, key: String, defaultValue: Boolean): ReadWriteProperty<Any?, Boolean> =
            SharedPreferenceDelegate(sharedPreferences, key, defaultValue)
    }
}
