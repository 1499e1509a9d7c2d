/*
 * Checks two rules of the class detail view model taken from Koin, without its screen. viewModel()
 * must run first in each test: it signs in at gym 5101, loads class 8110 through the Koin
 * BookDataSource into powerHour, and then returns the model. The tests call the model's booking
 * and cancelling methods directly and idle the main looper, so that posted state settles before it
 * is read.
 */
package com.weldaza.fma.feature.book

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ClassEntity
import app.repository.BookDataSource
import com.mindbodyonline.syrenix.domain.ReservationId
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.buy.startSignedIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

/** The class detail's rules its booking and cancelling rest on, on the view model the screen gets from Koin. */
@RunWith(AndroidJUnit4::class)
class ClassDetailRulesTest {
    @get:Rule
    val app = AppTestRule()

    private lateinit var powerHour: ClassEntity

    private fun viewModel(): ClassDetailViewModel {
        app.startSignedIn(5101)
        // A null class fails here at the !! before any of the test's own steps run.
        powerHour = runBlocking { get<BookDataSource>(BookDataSource::class.java).getClassById(8110, 560001) }!!
        return get(ClassDetailViewModel::class.java)
    }

    @Test
    fun aBookingWithAPickedSpotIsReportedBookedWhenTheClassCannotBeReloaded() {
        val model = viewModel()
        model.reservationId = ReservationId("70001")
        // A copy under an id the backend cannot find, so reloading it after the booking fails.
        val gone = powerHour.copy(id = 999999)

        runBlocking { withTimeout(20_000) { model.finishClassBooking(gone) } }
        shadowOf(Looper.getMainLooper()).idle()
        // The event still carries the class that was passed in, even though reloading it failed.
        assertEquals(gone, (model.events.value as ClassDetailEvent.Action.Booked).classEntity)
    }

    @Test
    fun cancellingAClassNoLongerBookedLeavesNoLoadingIndicator() {
        val model = viewModel()
        model.classEntity.value = powerHour

        model.cancelClass(false)
        shadowOf(Looper.getMainLooper()).idle()
        // assertNotEquals(true) accepts both false and a value never set (null).
        assertNotEquals(true, model.loading.value)
    }
}
