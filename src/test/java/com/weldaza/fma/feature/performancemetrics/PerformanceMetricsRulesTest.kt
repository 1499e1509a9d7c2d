/*
 * Checks how class metrics are paged from ClassDataSource and survive a Parcel, and which message
 * the single-class metrics screen shows when a class cannot be loaded or no connection is
 * available. Both tests start with signedInApp, which stores a member token, picks studio 5101 and
 * runs the splash, so data sources are set up as for a signed-in start.
 */
package com.weldaza.fma.feature.performancemetrics

import android.content.Intent
import android.os.Parcel
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.metrics.AppointmentsWithMetricsRequest
import app.repository.ClientSource
import app.repository2.ClassDataSource
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.context
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import metrics.model.Metric
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class PerformanceMetricsRulesTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun pagingStopsAtAPageWithoutBodyAndTheClassesParcelWhole() {
        signedInApp()
        // Alex's five classes fill the first page; the page after has no body
        val request = AppointmentsWithMetricsRequest(560001, 1, includeMetrics = true, pageSize = 5)
        val metrics = runBlocking {
            withTimeout(10_000) { GlobalContext.get().get<ClassDataSource>().loadClasses("AK-100234", request, ClientSource.Remote) }
        }.orEmpty()
        // Only four of the five classes have metrics, newest first.
        assertEquals(listOf(7005L, 7003L, 7002L, 7001L), metrics.map { it.appointmentId }) // those with metrics

        // a class with its metrics goes through a Parcel (as a visit's details do) and comes back whole
        val parcel = Parcel.obtain().apply { metrics[0].writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(metrics[0], Metric.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun aClassThatCannotBeLoadedSaysWhyAndNoConnectionSaysSo() {
        signedInApp()
        // Visit 9999 is not one of the member's classes, so loading fails with the loading error.
        assertEquals(context.getString(R.string.class_detail_loading_error), emptyScreenMessage(visitId = 9999))
        // Stopping the backend makes even a known visit fail with the network-unavailable message.
        app.backend.stop()
        assertEquals(context.getString(R.string.generic_error_message_network_unavailable), emptyScreenMessage(visitId = 7001))
    }

    /** The message the metrics screen of one class shows instead of its metrics. */
    private fun emptyScreenMessage(visitId: Long): String? {
        val args = PerformanceMetricsScreenArgs(560001, visitId, "Spin 45", "Today", "6:00 PM", "00:45", "45 minutes")
        val intent = Intent(context, PerformanceMetricsActivity::class.java).putExtra("performanceMetricsScreenArgs", args)
        val screen = Robolectric.buildActivity(PerformanceMetricsActivity::class.java, intent).setup().get()
        var message: String? = null
        // The message appears after loading fails, so the test polls until the view has non-empty
        // text.
        app.idleUntil { message = screen.findViewById<TextView>(R.id.emptyMessage)?.text?.toString(); !message.isNullOrEmpty() }
        return message
    }

    private fun signedInApp() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        // nextStarted takes the activity the splash starts after setup.
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }
}
