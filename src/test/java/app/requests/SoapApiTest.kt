package app.requests

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.buy.startSignedIn
import com.weldaza.fma.model.BaseLorreNorResponse
import network.BaseRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.Date

/** The legacy SOAP calls, made by the app's requests against the stand-in, as a signed-in member at Downtown. */
@RunWith(AndroidJUnit4::class)
class SoapApiTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun aMemberFindsNextMondaysYogaBooksItAndSeesItInTheirSchedule() {
        app.startSignedIn(5101)
        val client = app.answer { ok, err -> GetClientsRequest(err, ok, false) }.client!!
        assertEquals("Alex", client.firstName)

        val monday = day(nextOrSame(DayOfWeek.MONDAY))
        val classes = app.answer { ok, err -> GetClassesRequest(false, true, monday, monday, 501, err, ok) }.classes
        val yoga = classes.single()
        assertEquals("Morning Flow Yoga", yoga.classDescription!!.name)

        val booked = app.answer { ok, err -> AddClientsToClassesRequest(arrayOf(yoga.id), true, false, err, ok) }
        assertTrue(booked.isSuccess)
        val visits = app.answer { ok, err -> GetVisitsRequest(monday, err, ok) }.visits!!
        assertEquals(listOf(yoga.id!!.toLong()), visits.map { it.classID!!.toLong() })
    }

    private fun nextOrSame(day: DayOfWeek): LocalDate =
        LocalDate.now(ZoneId.of("Australia/Melbourne")).plusDays(1).with(TemporalAdjusters.nextOrSame(day))

    private fun day(date: LocalDate): Date = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())
}

/** Sends the request [make] builds and waits for its answer; an error answer is thrown. */
internal fun <R : BaseLorreNorResponse> AppTestRule.answer(
    make: (Response.Listener<R>, Response.ErrorListener) -> BaseRequest<*, R>
): R {
    var result: R? = null
    var error: VolleyError? = null
    make({ result = it }, { error = it }).execute()
    idleUntil { result != null || error != null }
    error?.let { throw it }
    return result!!
}
