/*
 * Shows a themed alert whose message comes from navigation arguments, with an OK button that only
 * dismisses it.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class InfoDialogFragment : DialogFragment(), TraceFieldInterface {

    /**
     * Read lazily from the fragment's arguments, so the fragment must be opened through navigation
     * with InfoDialogArgs supplied.
     */
    private val args: InfoDialogArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(args.message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    /**
     * Required by the New Relic tracing interface; the trace is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }
}
