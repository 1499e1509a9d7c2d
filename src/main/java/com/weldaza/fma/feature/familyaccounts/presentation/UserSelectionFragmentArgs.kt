package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of [UserSelectionFragment] as a navigation destination: the region it is opened from. */
data class UserSelectionFragmentArgs(val region: String?) : NavArgs {
    companion object {
        /**
         * A missing region key gives a null region.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = UserSelectionFragmentArgs(bundle.getString("region"))
    }
}
