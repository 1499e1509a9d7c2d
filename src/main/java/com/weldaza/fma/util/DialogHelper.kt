/*
 * Builds and shows alert dialogs on one activity with the Material builder. Most message dialogs
 * end in the public showDialog, which takes button labels in a SparseArray keyed by
 * DialogInterface button constants, as createButtons builds it. That method sends every press to
 * one click listener, and the string-resource overload resolves resources and feeds it. One
 * progress dialog at a time is kept in a field, so a second showProgress is skipped and
 * hideProgress can dismiss it. The companion works on the activity's fragment manager.
 */
package com.weldaza.fma.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.SparseArray
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Shows the app's alert dialogs on [activity].
 */
class DialogHelper(private val activity: Activity) {
    /**
     * Null when no progress dialog is up; hideProgress resets it.
     */
    private var progressDialog: AlertDialog? = null

    /** Shows a progress dialog the user cannot dismiss, until [hideProgress]. */
    fun showProgress() {
        // Returns without showing when one is already up or the activity is finishing.
        if (progressDialog?.isShowing == true || activity.isFinishing) return
        // Not cancellable, so back presses and outside taps leave it up; only hideProgress closes
        // it.
        progressDialog = MaterialAlertDialogBuilder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun isProgressShowing(): Boolean = progressDialog?.isShowing == true

    /** A progress dialog with [message] (a string resource), until [hideProgress]. */
    fun showProgress(@StringRes message: Int) {
        if (progressDialog?.isShowing == true || activity.isFinishing) return
        progressDialog = MaterialAlertDialogBuilder(activity).setMessage(message).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun hideProgress() {
        // The dialog is dismissed only while showing, but the field is cleared either way, so the
        // next showProgress builds a new dialog.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    /**
     * Leaves out any button the array has no label for. All presses reach listener, which tells
     * them apart by the which argument, and back cannot close the dialog.
     */
    fun showDialog(
        title: CharSequence?,
        message: CharSequence?,
        buttons: SparseArray<CharSequence>,
        listener: DialogInterface.OnClickListener,
    ): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity).setTitle(title).setMessage(message).setCancelable(false)
        // SparseArray.get gives null for a missing key, so that button is simply not added.
        buttons[DialogInterface.BUTTON_POSITIVE]?.let { builder.setPositiveButton(it, listener) }
        buttons[DialogInterface.BUTTON_NEUTRAL]?.let { builder.setNeutralButton(it, listener) }
        buttons[DialogInterface.BUTTON_NEGATIVE]?.let { builder.setNegativeButton(it, listener) }
        return builder.show()
    }

    /**
     * A null negative gives a single-button dialog, as in the exit and forced-update dialogs.
     */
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

    /** Shows the generic error message with an OK button. */
    fun showError() = showError(Exception())

    fun showExitDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.sorry, R.string.app_unavailable_message, R.string.close, null, listener)

    fun showServerErrorDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.sorry, R.string.generic_error_message, R.string.close, null, listener)

    fun showOptionalUpdateDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.update_available_title, R.string.update_available_message, R.string.update, R.string.not_now, listener)

    fun showForcedUpdateDialog(listener: DialogInterface.OnClickListener) =
        showDialog(R.string.update_required_title, R.string.update_required_message, R.string.update, null, listener)

    /**
     * Allow and Don't allow both go to listener, as BUTTON_POSITIVE and BUTTON_NEGATIVE.
     */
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
        // When the user chose not to see it again, listener runs at once with a null dialog, so it
        // must accept null.
        if (preferences.getBoolean(dontShowAgainKey, false)) {
            listener.onDismiss(null)
            return
        }
        // OK is the positive button and Don't show again the neutral one; both close the dialog,
        // so the dismiss listener below runs for either.
        showDialog(
            activity.getString(title),
            activity.getString(message),
            createButtons(activity.getString(R.string.ok), activity.getString(R.string.dont_show_again), null),
        ) { _, which ->
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                // Saved with apply, so the disk write is asynchronous, but later reads in this
                // process already see it.
                preferences.edit().putBoolean(dontShowAgainKey, true).apply()
            }
        }.setOnDismissListener(listener)
    }

    /** A message with an icon (a drawable tinted [color]); OK runs [listener]. */
    fun showIconDialog(title: String, message: String, @DrawableRes icon: Int, @ColorRes color: Int, listener: DialogInterface.OnDismissListener) {
        // mutate keeps the tint off other users of the same drawable resource; a missing drawable
        // leaves the dialog without an icon.
        val drawable = ContextCompat.getDrawable(activity, icon)?.mutate()?.also { it.setTint(ContextCompat.getColor(activity, color)) }
        // Only OK reaches listener; Not now and back close the dialog without a call, since this
        // dialog stays cancellable.
        MaterialAlertDialogBuilder(activity).setIcon(drawable).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, _ -> listener.onDismiss(dialog) }
            .setNegativeButton(R.string.not_now, null)
            .show()
    }

    /** Asks to confirm [message]: OK or Cancel, both to [listener]. */
    fun showConfirmDialog(title: String, message: String, listener: DialogInterface.OnClickListener) =
        showDialog(title, message, createButtons(activity.getString(R.string.ok), null, activity.getString(R.string.cancel)), listener)

    fun showSuccessDialog(@StringRes title: Int, @StringRes message: Int, listener: DialogInterface.OnClickListener) =
        showDialog(title, message, R.string.ok, null, listener)

    /** The error's message (a generic one when it has none). */
    fun showError(error: Throwable?) {
        // The empty listener only closes the dialog.
        showErrorDialog(error) { _, _ -> }
    }

    fun showGenericError() = showServerErrorDialog { _, _ -> }

    /**
     * A null error, or one without a message, falls back to the generic text.
     */
    fun showErrorDialog(error: Throwable?, listener: DialogInterface.OnClickListener) =
        showDialog(
            activity.getString(R.string.sorry),
            error?.message ?: activity.getString(R.string.generic_error_message),
            createButtons(activity.getString(R.string.ok), null, null),
            listener,
        )

    /** A message with [buttons] (to [listener]) and Share (to [onShare]). */
    fun showDialogWithButtons(
        title: CharSequence?,
        message: CharSequence?,
        buttons: SparseArray<CharSequence>,
        listener: DialogInterface.OnClickListener,
        onShare: DialogInterface.OnDismissListener,
    ): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity).setTitle(title).setMessage(message).setCancelable(false)
        buttons[DialogInterface.BUTTON_POSITIVE]?.let { builder.setPositiveButton(it, listener) }
        buttons[DialogInterface.BUTTON_NEUTRAL]?.let { builder.setNeutralButton(it, listener) }
        // Share always takes the negative slot, so any negative label in buttons is ignored;
        // pressing it hands the dialog to onShare.
        builder.setNegativeButton(R.string.share) { dialog, _ -> onShare.onDismiss(dialog) }
        return builder.show()
    }

    /** Shows [message] with an OK button; [listener] runs when it is pressed. */
    fun showMessageDialog(message: CharSequence, listener: DialogInterface.OnClickListener) =
        showDialog(null, message, createButtons(activity.getString(R.string.ok), null, null), listener)

    companion object {
        @JvmStatic
        fun createDialogBuilder(context: Context) = MaterialAlertDialogBuilder(context)

        // Tags the dialog with its class's simple name. findDialog, below, returns the last
        // DialogFragment the manager holds, whoever added it.
        @JvmStatic
        fun showDialog(activity: FragmentActivity, dialog: DialogFragment) =
            dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)

        /** The dialog [showDialog] showed in [activity] that is still there (after a restart too), if any. */
        @JvmStatic
        fun findDialog(activity: FragmentActivity): DialogFragment? =
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

        // Null labels leave their key out: createButtons("OK", null, "Cancel") gives two entries,
        // and showDialog then shows OK and Cancel.
        @JvmStatic
        fun createButtons(positive: CharSequence?, neutral: CharSequence?, negative: CharSequence?) =
            SparseArray<CharSequence>().apply {
                positive?.let { put(DialogInterface.BUTTON_POSITIVE, it) }
                neutral?.let { put(DialogInterface.BUTTON_NEUTRAL, it) }
                negative?.let { put(DialogInterface.BUTTON_NEGATIVE, it) }
            }
    }
}
