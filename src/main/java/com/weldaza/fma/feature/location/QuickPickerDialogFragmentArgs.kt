package com.weldaza.fma.feature.location

import android.os.Bundle

/**
 * The arguments of [QuickPickerDialogFragment] (as a navigation destination): the region it is opened from and the
 * key its result is sent under.
 */
data class QuickPickerDialogFragmentArgs(val region: String?, val resultListenerKey: String?) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            QuickPickerDialogFragmentArgs(bundle.getString("region"), bundle.getString("resultListenerKey"))
    }
}
