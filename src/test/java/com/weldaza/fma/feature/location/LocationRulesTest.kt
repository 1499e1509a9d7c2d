/*
 * Checks the rules behind studio selection against a bare AppCompatActivity host:
 * GetSelectedLocation run on MainScope, and QuickPickerDialogFragment shown on the host's fragment
 * manager. Each test sets storedGymId first, then polls idleUntil, since the use case and the
 * dialog's list complete asynchronously. Favourites persist through FavoriteLocationIdRepository
 * between two openings of the picker within one test.
 */
package com.weldaza.fma.feature.location

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import analytics.ScreenNames
import app.model.Location3
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import repository.FavoriteLocationIdRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric

/** The rules the studio selection rests on: the fallback studio, favourites in the quick picker, its error state. */
@RunWith(AndroidJUnit4::class)
class LocationRulesTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Lazy, so a host activity is built only by tests that touch it; the fallback test reads it
     * just to create it before launching the coroutine.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    private fun openQuickPicker(): QuickPickerDialogFragment =
        QuickPickerDialogFragment.newInstance(ScreenNames.home).also { it.show(host.supportFragmentManager, null) }

    /**
     * Null until the dialog has been created.
     */
    private val QuickPickerDialogFragment.list get() = dialog?.findViewById<RecyclerView>(R.id.list)

    @Test
    fun aStoredStudioTheOwnerNoLongerHasFallsBackToTheFirstStudio() {
        host
        // 9999 is not among the studios used here, so the selection is expected to fall back to
        // the first studio, 5101.
        storedGymId = 9999
        var selected: Location3? = null
        // The coroutine runs on the main dispatcher, so selected is set only while idleUntil runs
        // the main looper.
        MainScope().launch { selected = get<GetSelectedLocation>(GetSelectedLocation::class.java).asSuspending() }
        app.idleUntil { selected != null }

        assertEquals(5101L, selected?.id)
    }

    @Test
    fun favouritesNarrowTheQuickPickerAndLeaveTheOthersToTheFullSelection() {
        storedGymId = 5101
        val first = openQuickPicker()
        app.idleUntil { first.list?.childCount == 2 }
        // Ticks the favourite box on the second row, then waits until the repository holds the id
        // before closing the dialog.
        first.list!!.getChildAt(1).findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        app.idleUntil { get<FavoriteLocationIdRepository>(FavoriteLocationIdRepository::class.java).favoriteIds.isNotEmpty() }
        first.dismiss()

        val second = openQuickPicker()
        // With one favourite, the reopened picker lists only that studio and shows the link to the
        // other locations.
        app.idleUntil { second.list?.childCount == 1 }
        val dialog = second.requireDialog()
        assertEquals("Peninsula Yoga Studio", second.list!!.getChildAt(0).findViewById<TextView>(R.id.titleText)!!.text)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.pickerOtherLocations)!!.visibility)
    }

    @Test
    fun theQuickPickerShowsAnErrorWhenTheStudiosCannotBeLoaded() {
        storedGymId = 5101
        // Stopping the backend before the picker opens makes its studios load fail.
        app.backend.stop()
        val picker = openQuickPicker()
        app.idleUntil { picker.dialog?.findViewById<View>(R.id.emptyLayout)?.visibility == View.VISIBLE }

        val dialog = picker.requireDialog()
        // On error the list is hidden and the empty layout shows the generic error header.
        assertEquals(View.GONE, picker.list!!.visibility)
        assertEquals(context.getString(R.string.generic_error_message_header), dialog.findViewById<TextView>(R.id.emptyHeader)!!.text)
    }
}
