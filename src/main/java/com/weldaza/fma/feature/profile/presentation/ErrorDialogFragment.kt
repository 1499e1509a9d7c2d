/*
 * Shows a fixed generic error message with one OK button, styled with the app theme; an optional
 * listener passed to the constructor receives the OK tap.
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

@Instrumented
class ErrorDialogFragment(
    private val listener: DialogInterface.OnClickListener? = null,
) : DialogFragment(), TraceFieldInterface {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Wrapping the context in FitnessBmaTheme lets the Material builder style the dialog
        // independently of the host's theme.
        return MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
    }

    /**
     * Required by the New Relic tracing interface; the trace is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }
}
