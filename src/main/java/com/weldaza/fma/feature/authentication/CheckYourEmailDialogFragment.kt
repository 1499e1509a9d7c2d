/*
 * Shows a dialog that displays an email address taken from its argument bundle and runs an
 * optional close callback. Callers build it with newInstance, then may register the callback with
 * setOnCloseAction; the callback runs both when the dialog is cancelled and after the close button
 * dismisses it.
 */
package com.weldaza.fma.feature.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import databinding.DialogCheckYourEmailBinding

import com.weldaza.infinitefitnesspeninsula.R

class CheckYourEmailDialogFragment : DialogFragment(R.layout.dialog_check_your_email) {

    /**
     * Kept only as a field, not in the arguments, so it is null again if the system recreates the
     * fragment.
     */
    private var onCloseAction: (() -> Unit)? = null

    companion object {

        private const val EMAIL_ARG = "email_key"

        fun newInstance(email: String): CheckYourEmailDialogFragment {
            val args = Bundle().apply {
                putString(EMAIL_ARG, email)
            }
            val fragment = CheckYourEmailDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCloseAction?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogBinding = DialogCheckYourEmailBinding.bind(view)

        // If the arguments or the key are missing, the text is set to null.
        dialogBinding.email.text = arguments?.getString(EMAIL_ARG)
        dialogBinding.closeButton.setOnClickListener {
            dismiss()
            onCloseAction?.invoke()
        }
    }

    fun setOnCloseAction(action: (() -> Unit)?) {
        onCloseAction = action
    }
}
