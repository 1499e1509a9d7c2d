package com.weldaza.fma.feature.messengerai

import android.os.Looper
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import androidx.appcompat.widget.Toolbar
import com.weldaza.fma.feature.home.homeTab
import com.weldaza.fma.views.fragments.BrowserFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Messenger AI page, opened from Home at a studio whose settings turn it on and carry a Bowtie token. */
@RunWith(AndroidJUnit4::class)
class MessengerAiTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Null while the browser fragment is not yet in the container.
     */
    private fun MessengerAiActivity.page() = supportFragmentManager.findFragmentById(R.id.messengerAiContainer) as? BrowserFragment

    @Test
    fun loadsTheGymsWidgetInTheBrowserAndKeepsItPastTheTimeout() {
        // Home's toolbar offers the chat at a studio that has it on
        val home = app.homeTab(5102)
        val toolbar = home.requireView().requireViewById<Toolbar>(R.id.toolbar)
        // The item's visibility follows the studio's settings, which arrive after the tab loads.
        app.idleUntil { toolbar.menu.findItem(R.id.messengerAi).isVisible }
        toolbar.menu.performIdentifierAction(R.id.messengerAi, 0)
        // Builds the activity from the intent Home started.
        val screen = Robolectric.buildActivity(MessengerAiActivity::class.java, app.nextStarted(home.requireActivity())).setup().get()
        app.idleUntil { screen.page()?.view != null }

        // The page is loaded as data with a base URL, so both are checked.
        val loaded = shadowOf(screen.page()!!.requireView().requireViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL
        assertEquals("https://messenger.example", loaded.baseUrl)
        // The page carries the widget script and this studio's token.
        assertTrue(loaded.data.contains("bowtie_widget.js\",\"bt-peninsula-mornington\""))

        // the 10 s time-out is over once the page is loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(screen.page() != null)
    }
}
