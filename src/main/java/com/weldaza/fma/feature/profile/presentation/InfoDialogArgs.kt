/*
 * Passes the dialog's message through a Bundle and rebuilds the arguments from one.
 */
package com.weldaza.fma.feature.profile.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of [InfoDialogFragment]: the message it shows. */
data class InfoDialogArgs(
    val message: String,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("message", message)
    }

    /**
     * fromBundle throws IllegalArgumentException when the "message" key is missing or null.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InfoDialogArgs(
            requireNotNull(bundle.getString("message")),
        )
    }
}
