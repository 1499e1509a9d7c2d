package com.weldaza.fma.feature.more

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.weldaza.fma.util.DeviceRegistrar
import com.weldaza.infinitefitnesspeninsula.R

/** The More tab's Notifications: push notifications on or off; turning them on registers the device for the studio's messages. */
open class NotificationFragment : PreferenceFragmentCompat() {
    protected open val preferencesResId = R.xml.notification_settings

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(preferencesResId, rootKey)
        findPreference<Preference>(getString(R.string.preference_key_notification))?.setOnPreferenceChangeListener { _, enabled ->
            if (enabled == true) DeviceRegistrar.registerDevice(requireActivity(), true)
            true
        }
    }
}
