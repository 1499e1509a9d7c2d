/*
 * Carries the activity's start mode in and out of a Bundle under a single key, so toBundle and
 * fromBundle must keep using the same key.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments [AuthenticationActivity] starts with (what Safe Args would generate).
 */
data class AuthenticationArgs(val startMode: AuthenticationActivity.StartMode) : NavArgs {
    /**
     * Stored with putSerializable, so StartMode has to stay Serializable for the round trip
     * through fromBundle.
     */
    fun toBundle(): Bundle = Bundle().apply { putSerializable("launchMode", startMode) }

    companion object {
        /**
         * fromBundle needs the key to hold a StartMode; any other content makes the cast throw.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthenticationArgs = AuthenticationArgs(
            bundle.getSerializable("launchMode") as AuthenticationActivity.StartMode
        )
    }
}
