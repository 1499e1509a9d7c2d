/*
 * Checks the next-visit card's rules by calling NextVisitViewModel's companion calculate functions
 * and BookingStatus texts directly, without a screen. The helpers wrap plain values in
 * AtomicReference because that is what those functions take. The cases probe edges: the exact
 * boundary of the check-in window, which input combinations give a button string id or none, and
 * where the countdown switches format.
 */
package com.weldaza.fma.feature.home

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.atomic.AtomicReference

/** The next-visit card's rules: when check-in is open, what its button offers, the countdown chip's texts. */
@RunWith(AndroidJUnit4::class)
class NextVisitRulesTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * minutesToStart counts down to the start and goes negative once the visit has begun; window
     * is the studio's check-in lead time in minutes.
     */
    private fun windowActive(booked: Boolean, minutesToStart: Int, window: Int, inProgress: Boolean) =
        NextVisitViewModel.calculateCheckInWindowActive(
            AtomicReference(booked), AtomicReference(minutesToStart), AtomicReference(window), AtomicReference(inProgress),
        )

    private fun button(active: Boolean, isClass: Boolean, livestream: Boolean, checkedIn: Boolean, window: Boolean) =
        NextVisitViewModel.calculatePrimaryButtonTextId(
            AtomicReference(active), AtomicReference(isClass), AtomicReference(livestream), AtomicReference(checkedIn),
            AtomicReference(window),
        )

    @Test
    fun checkInOpensForABookedVisitWithinTheStudiosWindowUntilItEnds() {
        // The boundary is inclusive: 60 minutes to go with a 60-minute window is open, while 61 is
        // closed.
        assertTrue(windowActive(booked = true, minutesToStart = 60, window = 60, inProgress = false))
        assertFalse(windowActive(booked = true, minutesToStart = 61, window = 60, inProgress = false))
        // After the start, a visit still in progress keeps the window open, as at ten minutes in.
        assertTrue(windowActive(booked = true, minutesToStart = -10, window = 60, inProgress = true))
        // Seventy minutes past the start and no longer in progress, the window is closed; an
        // unbooked visit is refused even ten minutes before its start.
        assertFalse(windowActive(booked = true, minutesToStart = -70, window = 60, inProgress = false))
        assertFalse(windowActive(booked = false, minutesToStart = 10, window = 60, inProgress = false))
    }

    @Test
    fun theButtonJoinsALivestreamChecksInAClassAndShowsItCheckedIn() {
        // A livestream gets the join text even though the check-in window is closed.
        assertEquals(R.string.action_join_live_stream, button(active = true, isClass = true, livestream = true, checkedIn = false, window = false))
        assertEquals(R.string.action_check_in, button(active = true, isClass = true, livestream = false, checkedIn = false, window = true))
        assertEquals(R.string.checked_in, button(active = true, isClass = true, livestream = false, checkedIn = true, window = true))
        // An in-person class with the window closed, a visit that is not a class, or an inactive
        // visit all get no button text (null).
        assertNull(button(active = true, isClass = true, livestream = false, checkedIn = false, window = false))
        assertNull(button(active = true, isClass = false, livestream = false, checkedIn = false, window = true))
        assertNull(button(active = false, isClass = true, livestream = true, checkedIn = false, window = true))
        // With the third input true in both cases, the first input true and the second false
        // yields checked in, and the reverse does not.
        assertTrue(NextVisitViewModel.calculateCheckedIn(AtomicReference(true), AtomicReference(false), AtomicReference(true)))
        assertFalse(NextVisitViewModel.calculateCheckedIn(AtomicReference(false), AtomicReference(true), AtomicReference(true)))
    }

    @Test
    fun theCountdownShowsHoursAndMinutesThenMinutesAndSeconds() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // 3725 s is 1 h 2 min 5 s; at an hour or more the seconds are dropped, giving 1h 2m.
        assertEquals("Starts in 1h 2m", BookingStatus.Countdown(3725).text(context))
        // 3545 s is 59 min 5 s; under an hour the text switches to minutes and seconds, 59:05.
        assertEquals("Starts in 59:05", BookingStatus.Countdown(3545).text(context))
        assertEquals("Confirmed", BookingStatus.Confirmed.text(context))
    }
}
