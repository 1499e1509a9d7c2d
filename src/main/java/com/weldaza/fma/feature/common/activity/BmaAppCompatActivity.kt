/*
 * Base activity that applies the selected language to its context and reports lifecycle changes to
 * the monitoring agent and NetworkManager. On start, it registers itself with NetworkManager and
 * names the interaction after the concrete subclass. On stop, it clears that registration.
 */
package com.weldaza.fma.feature.common.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.fma.util.NewRelicHelper
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.ui.util.applySelectedLanguage
import app.api2.NetworkManager

@Instrumented
abstract class BmaAppCompatActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * The tracing agent calls this to attach its trace; any exception is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {
        try {
            this.trace = trace
        } catch (e: Exception) {
        }
    }

    @JvmField
    var trace: Trace? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.applySelectedLanguage())
    }

    override fun onStart() {
        ApplicationStateMonitor.getInstance().activityStarted()
        super.onStart()
        NetworkManager.setActivity(this)
        // This::class gives the runtime subclass, so each concrete activity reports under its own
        // name.
        NewRelicHelper.setInteractionName(this::class.java.simpleName)
    }

    override fun onStop() {
        ApplicationStateMonitor.getInstance().activityStopped()
        super.onStop()
        // Clearing the reference stops NetworkManager from holding on to a stopped activity.
        NetworkManager.setActivity(null)
    }

}
