/*
 * Click handler for the call-location view. It puts the location's copy text on the system
 * clipboard as plain text with no label, then shows a short toast saying the number was copied.
 */
package com.weldaza.fma.feature.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.weldaza.fma.feature.profile.presentation.CallLocationState
import com.weldaza.infinitefitnesspeninsula.R

internal class EditProfileFragmentApplyCallLocationViewClosure(
    private val presentation: CallLocationState,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // If no clipboard service is returned, nothing is copied, but the toast still shows.
        ContextCompat.getSystemService(v.context, ClipboardManager::class.java)
            ?.setPrimaryClip(
                ClipData.newPlainText(
                    null,
                    (presentation as CallLocationState.CopyableCallLocation).copyText(),
                ),
            )
        Toast.makeText(v.context, R.string.phone_number_copied_to_clipboard, Toast.LENGTH_SHORT)
            .show()
    }
}
