/*
 * Calls the app's domain interactors straight from the Koin container after a normal sign-in. It
 * checks cancel status, cancelling, booking outcomes and the Home cache. Each test calls signedIn
 * first, which selects the studio, stores a token and runs the splash screen, before it fetches
 * any interactor. use looks up a type in Koin, runBlocking waits for the suspend calls, and
 * first() takes the first value a flow emits.
 */
package com.weldaza.fma.feature.book

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.AppointmentResult
import app.model.Booking
import app.repository.ClientSource
import app.repository.HomeModuleRepository
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.splash.SplashActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import param.BookAppointmentParam
import params2.CancelAppointmentParam
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/** The rules booking and cancelling rest on: the cancel windows, the booking refusals, Home refreshed after changes. */
@RunWith(AndroidJUnit4::class)
class AppointmentRulesTest {
    @get:Rule
    val app = AppTestRule()

    private val alex = IdentityUserId("8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41")

    private fun signedIn() {
        app.selectStudio(5101)
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    /**
     * reified lets the type argument be passed to Koin's get as a class.
     */
    private inline fun <reified T : Any> use(): T = get(T::class.java)

    /**
     * The cast fails the test with a ClassCastException when the result is not Success.
     */
    private fun cancelStatus(visitId: Long) = runBlocking {
        (use<GetAppointment>()(visitId) as AppointmentResult.Success).visit.cancelStatus
    }

    /** An hour with Jordan Lee (who works 09:00-12:00; Riley Chen, 302, 14:00-17:00) the day after tomorrow, at [time]. */
    private fun massageAt(time: LocalTime, sessionTypeId: String = "101", staffId: String = "301"): BookAppointmentParam {
        // Two days after today in the studio's zone, converted to Date with the device's default
        // zone. For example, 9:00 gives a slot from 9:00 to 10:00.
        val start = LocalDate.now(ZoneId.of("Australia/Melbourne")).plusDays(2).atTime(time)
        return BookAppointmentParam(
            sessionTypeId, staffId, "5101",
            Date.from(start.atZone(ZoneId.systemDefault()).toInstant()),
            Date.from(start.plusMinutes(60).atZone(ZoneId.systemDefault()).toInstant()),
            "",
        )
    }

    @Test
    fun theCancelWindowMakesACancelEarlyOrLateAndTheProfileScheduleCancels() {
        signedIn()
        assertEquals(VisitCancelStatus.CANCELLABLE, cancelStatus(880001))
        assertEquals(VisitCancelStatus.CANCELLABLE_LATE, cancelStatus(880002))

        // The flow's first value is true when the cancel succeeded.
        val cancelled = runBlocking { use<CancelAppointmentFlow>()(CancelAppointmentParam(880001, "560001")).first() }
        assertTrue(cancelled)
        // Once cancelled, the visit is no longer found.
        assertTrue(runBlocking { use<GetAppointment>()(880001L) } is AppointmentResult.NotFound)
    }

    @Test
    fun bookingIsRefusedWithoutAPricingOptionOrOnATakenTimeAndRefreshesHomeWhenBooked() {
        signedIn()
        val home = use<HomeModuleRepository>()
        // Loads Home from the server once, so that the cache read on the next line has modules.
        runBlocking { home.fetchHomeModules(5101, alex, null).first() }
        assertTrue(runBlocking { home.fetchHomeModules(5101, alex, ClientSource.Cache).first() }.isNotEmpty())

        val book = use<BookAppointment>()
        assertTrue(runBlocking { book(massageAt(LocalTime.of(9, 0))) } is Booking.Booked)
        // After a booking the Home cache is empty, so Home has to be fetched again.
        assertTrue(runBlocking { home.fetchHomeModules(5101, alex, ClientSource.Cache).first() }.isEmpty())

        // 9:30 overlaps the 9:00–10:00 booking just made, so the time is refused.
        assertTrue(runBlocking { book(massageAt(LocalTime.of(9, 30))) } is Booking.InvalidTime)
        // The other session type, with the other staff member at 14:00, has no pricing option that
        // pays for it, so payment is required.
        assertTrue(runBlocking { book(massageAt(LocalTime.of(14, 0), sessionTypeId = "102", staffId = "302")) } is Booking.PaymentRequired)
    }
}
