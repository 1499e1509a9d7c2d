/*
 * Builds an alert from string-resource ids in the arguments. OK navigates back into third-party
 * sign-in with the provider and title saved in retryArgs, and cancel only dismisses.
 */
package com.weldaza.fma.feature.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.mindbodyonline.connect.utils.OpenIdProvider

/** Third-party sign-in failed: try again with the same provider, or go back. */
class ThirdPartyAuthErrorDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Throws when retryArgs is missing. ThirdPartyAuthFragment passes its own arguments for
        // it.
        val retryArgs = requireNotNull(args.getBundle("retryArgs"))
        // The provider must be in retryArgs or the cast throws on OK. A missing title becomes
        // empty.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt("dialogTitle"))
            .setMessage(args.getInt("dialogMessage"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                findNavController().navigate(
                    ThirdPartyAuthErrorDialogDirections.toThirdPartyAuth(
                        retryArgs.getSerializable("openIdProvider") as OpenIdProvider, retryArgs.getString("title").orEmpty(),
                    )
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
