package com.weldaza.fma.feature.more

import android.os.Bundle
import androidx.preference.Preference
import com.weldaza.infinitefitnesspeninsula.R

/** The More tab's Settings: the app's settings (R.xml.activity_settings): notifications and the in-app language. */
class SettingsFragment : NotificationFragment() {
    override val preferencesResId = R.xml.activity_settings

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // the screens take a new language as they are created again
        findPreference<Preference>(getString(R.string.preference_key_language))
            ?.setOnPreferenceChangeListener { _, _ -> requireActivity().recreate(); true }
    }
}
