package com.weldaza.fma.feature.location

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.views.InitLocationActivity
import org.robolectric.Robolectric

/**
 * Compared as a name with the started intent's component class name.
 */
internal const val MAIN_SCREEN = "com.weldaza.fma.feature.navigation.BottomNavigationActivity"

/**
 * A getter, so each read asks for the current application context.
 */
internal val context: Context get() = ApplicationProvider.getApplicationContext()

/** The studio the app keeps as chosen (-1 when none). */
internal var storedGymId: Long
    get() = context.getSharedPreferences("brandedapp.preferences", Context.MODE_PRIVATE).getLong("gym_id_key", -1)
    set(value) {
        // commit() writes before returning, so the id is in place before the next step reads it.
        context.getSharedPreferences("brandedapp.preferences", Context.MODE_PRIVATE).edit().putLong("gym_id_key", value).commit()
    }

/** The intent the start-up ends with when no studio is chosen (the studio selection's). */
internal fun AppTestRule.studioSelectionIntent() = nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

/**
 * Built from the splash's intent so the picker gets the same extras start-up gives it.
 */
internal fun AppTestRule.studioSelection(): InitLocationActivity =
    Robolectric.buildActivity(InitLocationActivity::class.java, studioSelectionIntent()).setup().get()

/** Runs the app (its main looper too) until a node with [text] shows, or not when [shown] is false. */
internal fun AppTestRule.awaitText(compose: ComposeTestRule, text: String, shown: Boolean = true) =
    idleUntil { runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) == shown }
