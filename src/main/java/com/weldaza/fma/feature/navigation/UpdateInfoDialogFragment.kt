/*
 * Builds a two-button dialog from its arguments, which NavigationHelper.showUpdateInfoDialog fills
 * under the companion's keys, and reports the tapped button as a fragment result sent under the
 * given request key.
 */
package com.weldaza.fma.feature.navigation

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks the user to update their info; the button they chose comes back under the fragment result key given. */
class UpdateInfoDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val requestKey = args.getString(REQUEST_KEY).orEmpty()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(MESSAGE))
            .setPositiveButton(args.getString(POSITIVE)) { _, _ -> setFragmentResult(requestKey, bundleOf(RESULT_ACTION to PRIMARY_ACTION)) }
            .setNegativeButton(args.getString(NEGATIVE)) { _, _ -> setFragmentResult(requestKey, bundleOf(RESULT_ACTION to SECONDARY_ACTION)) }
            .create()
    }

    companion object {
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val POSITIVE = "positive"
        const val NEGATIVE = "negative"
        const val REQUEST_KEY = "requestKey"
        /**
         * The result bundle holds one Int under this key: 3 for the positive button, 4 for the
         * negative; NavigationHelper.showCompleteProfileDialog sends the same key with 3, so one
         * listener can read both alike.
         */
        const val RESULT_ACTION = "book.info.dialog.result.action"
        const val PRIMARY_ACTION = 3
        const val SECONDARY_ACTION = 4
    }
}
