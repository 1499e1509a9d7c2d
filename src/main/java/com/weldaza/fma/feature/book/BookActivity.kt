/*
 * Shows the book screen by inflating its layout on creation, and reports each start and stop to
 * the monitoring library's application state monitor. The trace hook required by the
 * instrumentation interface keeps nothing.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class BookActivity : AppCompatActivity(), TraceFieldInterface {

    // The trace is supplied by New Relic instrumentation; nothing is kept here.
    override fun _nr_setTrace(trace: Trace?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book)
    }

    /**
     * The framework's default two-argument onCreate delegates to the one-argument version, so
     * calling super still reaches the override above and sets the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop, so every start has a matching stop report.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

}
