package com.weldaza.fma.feature.common.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.fma.util.NewRelicHelper
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import localization.applySelectedLanguage
import app.api2.NetworkManager

@Instrumented
abstract class BmaAppCompatActivity : AppCompatActivity(), TraceFieldInterface {

    override fun _nr_setTrace(trace: Trace?) {
        try {
            this.trace = trace
        } catch (e: Exception) {
        }
    }

    @JvmField
    var trace: Trace? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(applySelectedLanguage(newBase))
    }

    override fun onStart() {
        ApplicationStateMonitor.getInstance().activityStarted()
        super.onStart()
        NetworkManager.setActivity(this)
        NewRelicHelper.instance.setInteractionName(this::class.java.simpleName)
    }

    override fun onStop() {
        ApplicationStateMonitor.getInstance().activityStopped()
        super.onStop()
        NetworkManager.setActivity(null)
    }

}
