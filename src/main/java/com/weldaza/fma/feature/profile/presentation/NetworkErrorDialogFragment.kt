/*
 * Builds an error dialog whose text depends on connectivity: a generic message when a network is
 * available, and a network-unavailable message otherwise. One optional listener handles both OK
 * and, when withRetry is true, a Retry button, so it must tell them apart by the button argument.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.core.ConnectivityChecker

@Instrumented
class NetworkErrorDialogFragment(
    private val listener: DialogInterface.OnClickListener? = null,
    private val withRetry: Boolean = false,
) : DialogFragment(), TraceFieldInterface {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Checked once when the dialog is created, so the message does not change if connectivity
        // changes while it is shown.
        val isConnected = ConnectivityChecker.isNetworkAvailable(requireContext())
        val messageResId = if (isConnected) {
            R.string.generic_error_message
        } else {
            R.string.generic_error_message_network_unavailable
        }

        return MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(messageResId)
            .setPositiveButton(android.R.string.ok, listener)
            .apply { if (withRetry) setNegativeButton(R.string.retry, listener) }
            .create()
    }

    override fun _nr_setTrace(trace: Trace?) {
    }
}
