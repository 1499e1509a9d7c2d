package com.weldaza.fma.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.SparseArray
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Shows the app's alert dialogs on [activity].
 */
class DialogHelper(private val activity: Activity) {
    private var progressDialog: AlertDialog? = null

    /** Shows a progress dialog the user cannot dismiss, until [hideProgress]. */
    fun showProgress() {
        if (progressDialog?.isShowing == true || activity.isFinishing) return
        progressDialog = MaterialAlertDialogBuilder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun hideProgress() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    fun showDialog(
        title: CharSequence?,
        message: CharSequence?,
        buttons: SparseArray<CharSequence>,
        listener: DialogInterface.OnClickListener,
    ): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity).setTitle(title).setMessage(message).setCancelable(false)
        buttons[DialogInterface.BUTTON_POSITIVE]?.let { builder.setPositiveButton(it, listener) }
        buttons[DialogInterface.BUTTON_NEUTRAL]?.let { builder.setNeutralButton(it, listener) }
        buttons[DialogInterface.BUTTON_NEGATIVE]?.let { builder.setNegativeButton(it, listener) }
        return builder.show()
    }

    private fun showDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        @StringRes negative: Int?,
        listener: DialogInterface.OnClickListener,
    ) = showDialog(
        activity.getString(title),
        activity.getString(message),
        createButtons(activity.getString(positive), null, negative?.let(activity::getString)),
        listener,
    )

    fun showExitDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.sorry, R.string.app_unavailable_message, R.string.close, null, listener)

    fun showServerErrorDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.sorry, R.string.generic_error_message, R.string.close, null, listener)

    fun showOptionalUpdateDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.update_available_title, R.string.update_available_message, R.string.update, R.string.not_now, listener)

    fun showForcedUpdateDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.update_required_title, R.string.update_required_message, R.string.update, null, listener)

    fun showNotificationPromptDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.notifications_title, R.string.notifications_message, R.string.allow, R.string.dont_allow, listener)

    fun showNotificationPermissionDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.notifications_title, R.string.notifications_message, R.string.ok, null, listener)

    /**
     * Shows a message the user may choose not to see again (kept in preferences under [dontShowAgainKey]);
     * [listener] runs when the dialog goes, or at once when it is not shown.
     */
    fun showMessageDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        dontShowAgainKey: String,
        listener: DialogInterface.OnDismissListener,
    ) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        if (preferences.getBoolean(dontShowAgainKey, false)) {
            listener.onDismiss(null)
            return
        }
        showDialog(
            activity.getString(title),
            activity.getString(message),
            createButtons(activity.getString(R.string.ok), activity.getString(R.string.dont_show_again), null),
        ) { _, which ->
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                preferences.edit().putBoolean(dontShowAgainKey, true).apply()
            }
        }.setOnDismissListener(listener)
    }

    /** Shows [error]'s message (else the generic one) with an OK button. */
    fun showError(error: Throwable) = showDialog(
        activity.getString(R.string.sorry),
        error.message ?: activity.getString(R.string.generic_error_message),
        createButtons(activity.getString(R.string.ok), null, null),
    ) { _, _ -> }

    /** Shows [message] with an OK button; [listener] runs when it is pressed. */
    fun showMessageDialog(message: CharSequence, listener: DialogInterface.OnClickListener) =
        showDialog(null, message, createButtons(activity.getString(R.string.ok), null, null), listener)

    companion object {
        @JvmStatic
        fun createDialogBuilder(context: Context) = MaterialAlertDialogBuilder(context)

        @JvmStatic
        fun createButtons(positive: CharSequence?, neutral: CharSequence?, negative: CharSequence?) =
            SparseArray<CharSequence>().apply {
                positive?.let { put(DialogInterface.BUTTON_POSITIVE, it) }
                neutral?.let { put(DialogInterface.BUTTON_NEUTRAL, it) }
                negative?.let { put(DialogInterface.BUTTON_NEGATIVE, it) }
            }
    }
}
