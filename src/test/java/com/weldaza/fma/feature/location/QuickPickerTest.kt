package com.weldaza.fma.feature.location

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import analytics.ScreenNames
import app.state.ClientState
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.infinitefitnesspeninsula.R
import location.picker.LocationSearchState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import android.widget.TextView

/** The quick switchers, opened the way More and Home open them (those tabs are not in the build yet). */
@RunWith(AndroidJUnit4::class)
class QuickPickerTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setContentView(android.widget.FrameLayout(this)) }

    @Test
    fun theDialogSwitchesToTheChosenStudioAndSendsTheResult() {
        storedGymId = 5101
        val host = host()
        var result: Bundle? = null
        host.supportFragmentManager.setFragmentResultListener("location.quickpicker.dialog.result", host) { _, bundle -> result = bundle }
        val picker = QuickPickerDialogFragment.newInstance(ScreenNames.more)
        picker.show(host.supportFragmentManager, "MoreFragment.QuickPickerDialogFragment")
        app.idleUntil { picker.dialog?.findViewById<RecyclerView>(R.id.list)?.childCount == 2 }

        val dialog = picker.requireDialog()
        assertEquals("Infinite Fitness Peninsula - Downtown", dialog.findViewById<TextView>(R.id.title)!!.text)
        val list = dialog.findViewById<RecyclerView>(R.id.list)!!
        assertEquals("Infinite Fitness Peninsula - Mornington", list.getChildAt(0).findViewById<TextView>(R.id.titleText)!!.text)
        list.getChildAt(0).performClick()
        app.idleUntil { result?.getInt("location.quickpicker.dialog.result.action") == 3 }

        assertEquals(560001L, result!!.getLong("location.quickpicker.dialog.result.siteid"))
        assertEquals(ClientState.NoClient, QuickPickerDialogFragment.SelectionResult.fromBundle(result!!).let {
            (it as QuickPickerDialogFragment.SelectionResult.LocationSelected).subscriberClientState
        })
        assertEquals(5102L, storedGymId)
    }

    @Test
    fun theBottomSheetSwitchesToTheChosenStudio() {
        storedGymId = 5101
        val tab = Fragment()
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val viewModel = tab.getViewModel<LocationQuickPickerViewModel>()

        tab.showLocationQuickPicker(viewModel)
        app.awaitText(compose, "Peninsula Yoga Studio")
        compose.onNodeWithText("Peninsula Yoga Studio").performClick()
        app.idleUntil { viewModel.searchState().value != null }

        assertEquals(LocationSearchState.Success, viewModel.searchState().value)
        assertEquals(5201L, storedGymId)
        app.awaitText(compose, "Change location", shown = false)
    }
}
