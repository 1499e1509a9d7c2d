package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Asks the user to call the studio to complete their profile before they book or buy (the studio does not let new
 * clients complete it in the app): Call dials the studio's number.
 */
class CallToCompleteProfileFragment : DialogFragment() {
    /** What the user was doing. */
    enum class Action { BOOK, BUY }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val phone = args.getString(RAW_PHONE)
        val action = Action.valueOf(args.getString(ACTION) ?: Action.BOOK.name)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.profile_missing_required_fields_title)
            .setMessage(
                getString(
                    if (action == Action.BOOK) R.string.call_to_complete_profile_book else R.string.call_to_complete_profile_buy,
                    args.getString(DISPLAY_PHONE) ?: phone.orEmpty(),
                )
            )
            .apply {
                if (!phone.isNullOrEmpty()) {
                    setPositiveButton(R.string.call) { _, _ -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
                }
            }
            .setNegativeButton(R.string.not_now, null)
            .create()
    }

    companion object {
        private const val RAW_PHONE = "CallToCompleteProfile.RAW_PHONE"
        private const val DISPLAY_PHONE = "CallToCompleteProfile.DISPLAY_PHONE"
        const val ACTION = "CallToCompleteProfile.ACTION"

        fun newInstance(rawPhone: String?, displayPhone: String?, action: Action) = CallToCompleteProfileFragment().apply {
            arguments = arguments(rawPhone, displayPhone, action)
        }

        /** The dialog's arguments, as it is also opened through the navigation graph. */
        fun arguments(rawPhone: String?, displayPhone: String?, action: Action) = Bundle().apply {
            putString(RAW_PHONE, rawPhone)
            putString(DISPLAY_PHONE, displayPhone)
            putString(ACTION, action.name)
        }
    }
}
