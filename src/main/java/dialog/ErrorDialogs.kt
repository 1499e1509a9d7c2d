/*
 * Shows at most one error dialog per kind: a NoNetworkException gets the network dialog and any
 * other error the generic one. A fragment already registered under the matching tag is reused
 * rather than creating a second one.
 */
package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment

fun FragmentActivity?.showErrorDialog(error: Throwable?) {
    // Flushes pending transactions so a dialog shown just before is found by its tag and not added
    // twice.
    this?.supportFragmentManager?.executePendingTransactions()

    val tag: String
    val errorDialogFragment = if (error is NoNetworkException) {
        tag = "NETWORK_ERROR_DIALOG_TAG"
        (this?.supportFragmentManager?.findFragmentByTag(tag) as DialogFragment?)
            ?: NetworkErrorDialogFragment()
    } else {
        tag = "GENERIC_ERROR_DIALOG_TAG"
        (this?.supportFragmentManager?.findFragmentByTag(tag) as DialogFragment?)
            ?: ErrorDialogFragment()
    }

    // Nothing is shown when the receiver activity is null or the dialog is already added.
    if (!errorDialogFragment.isAdded && this != null) {
        this.supportFragmentManager?.let { errorDialogFragment.show(it, tag) }
    }
}
