/*
 * Draws the booking confirmation sheet in two variants that share one private layout,
 * BookingSheetContent. That layout shows the heading, then the booked class or a multi-class
 * result, then a slot of buttons. BookingSuccessBottomSheet fills the slot with an optional
 * calendar button and a filled Done button. InviteBookingSuccessBottomSheet puts a filled invite
 * button first and makes Done outlined. Neither keeps state: the calendar button follows
 * hideAddToCalendar, the details follow the state's type, and closing is left to closeSheet.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.ClassTiming
import app.time.DateFormatters
import com.weldaza.infinitefitnesspeninsula.R

/** The booking confirmation sheet: the class booked, add it to the calendar (unless hidden), done. */
@Composable
fun BookingSuccessBottomSheet(
    state: BookingSuccessBottomSheetState,
    onAddToCalendarClick: () -> Unit,
    closeSheet: () -> Unit,
) {
    BookingSheetContent(state) {
        // When hideAddToCalendar is true the button is left out, not disabled, so Done moves up
        // into its place.
        if (!state.hideAddToCalendar) {
            OutlinedButton(onClick = onAddToCalendarClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.add_to_calendar))
            }
        }
        Button(onClick = closeSheet, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.done)) }
    }
}

/** The booking confirmation sheet that also invites a friend to the class. */
@Composable
fun InviteBookingSuccessBottomSheet(
    state: BookingSuccessBottomSheetState,
    onShareClick: () -> Unit,
    onAddToCalendarClick: () -> Unit,
    closeSheet: () -> Unit,
) {
    BookingSheetContent(state) {
        // Here the invite button is the filled one, which is why Done below is an OutlinedButton
        // rather than a Button.
        Button(onClick = onShareClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.invite_a_friend)) }
        if (!state.hideAddToCalendar) {
            OutlinedButton(onClick = onAddToCalendarClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.add_to_calendar))
            }
        }
        OutlinedButton(onClick = closeSheet, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.done)) }
    }
}

/**
 * Shows details by the type of state.type: a Confirmed booking shows its class name and start, a
 * BookingResult shows its class list, and any other type shows only the heading.
 */
@Composable
private fun BookingSheetContent(state: BookingSuccessBottomSheetState, buttons: @Composable () -> Unit) {
    Column(modifier = Modifier.padding(24.dp)) {
        Text(stringResource(R.string.booking_confirmed), style = MaterialTheme.typography.h6)
        (state.type as? BookingStatus2.Confirmed)?.classEntity?.let { classEntity ->
            Text(classEntity.name, style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(top = 8.dp))
            (classEntity.timing as? ClassTiming.Scheduled)?.let {
                // Shown only for a Scheduled timing; the day and the time come from two
                // formatters, joined with a comma.
                Text(
                    "${it.startTime.format(DateFormatters.weekdayShortMonthDay)}, ${it.startTime.format(DateFormatters.shortTime)}",
                    style = MaterialTheme.typography.body2,
                )
            }
        }
        (state.type as? BookingStatus.BookingResult)?.let { BookedClasses(it) }
        // The slot gets its own column with 16 dp above it, so the buttons stack below the
        // details.
        Column(modifier = Modifier.padding(top = 16.dp)) { buttons() }
    }
}
