/*
 * Exposes a stored first-time-use flag as a Checkable: setChecked and isChecked both go through
 * the schedule flag, whose delegate comes from the injected factory.
 */
package app.ftu

import android.content.SharedPreferences
import app.state3.Checkable
import com.weldaza.fma.feature.common.preference.SharedPreferenceDelegate

class FtuPreferences(
    sharedPreferences: SharedPreferences,
    preferenceFactory: SharedPreferenceDelegate.Factory = SharedPreferenceDelegate.DefaultSharedPreferenceDelegateFactory
) : Checkable {

    /**
     * Only the schedule flag changes; the profile flag is untouched.
     */
    override fun setChecked(checked: Boolean) {
        isScheduleFtuShown = checked
    }

    override fun isChecked(): Boolean {
        return isScheduleFtuShown
    }

    /**
     * Uses key "isScheduleFtuShown" and reads false until first set.
     */
    private var isScheduleFtuShown by preferenceFactory.create(sharedPreferences, "isScheduleFtuShown", false)

    /**
     * Has its own key, so it varies independently of the schedule flag.
     */
    private var isProfileFtuShown by preferenceFactory.create(sharedPreferences, "isProfileFtuShown", false)

    companion object {
        /** The first-time-use flags kept in [sharedPreferences] (the tooltips' preferences). */
        fun create(sharedPreferences: SharedPreferences): FtuPreferences = FtuPreferences(sharedPreferences)
    }

}
