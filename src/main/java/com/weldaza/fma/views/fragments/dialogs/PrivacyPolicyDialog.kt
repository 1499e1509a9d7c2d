/*
 * Shows a non-cancelable alert in the FitnessBmaTheme style whose only button records acceptance
 * through PrivacyPolicyHelper.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks the user to accept the privacy policy; shown by the main screen until they do. */
class PrivacyPolicyDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot close it, so the accept button is the only way out.
        isCancelable = false
        // The theme wrapper styles this dialog apart from the host's theme.
        return MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setTitle(R.string.privacy_policy_title)
            .setMessage(R.string.privacy_policy_message)
            .setPositiveButton(R.string.privacy_policy_accept) { _, _ -> PrivacyPolicyHelper.accept(requireContext()) }
            .create()
    }
}
