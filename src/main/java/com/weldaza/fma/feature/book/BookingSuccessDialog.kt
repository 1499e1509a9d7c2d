package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.time.DateFormatters
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.infinitefitnesspeninsula.R

/** What the booking success dialog shows: the classes a booking of several gave, and whether to offer the calendar. */
class BookingSuccessDialogState {
    var result by mutableStateOf<BookingStatus.BookingResult?>(null)
        private set
    var hideAddToCalendar by mutableStateOf(false)
        private set

    fun setBookingResult(result: BookingStatus.BookingResult, hideAddToCalendar: Boolean) {
        this.result = result
        this.hideAddToCalendar = hideAddToCalendar
    }
}

/**
 * Shows, in [view], the dialog that confirms a booking of several classes: those booked with their day and time, those
 * not with the reason; "Add to calendar" ([onAddToCalendar], unless hidden) and Done, which closes it and hands
 * [onClose] the booking's status (confirmed when a class was booked).
 */
fun showBookingSuccessDialog(
    view: ComposeView,
    state: BookingSuccessDialogState,
    onAddToCalendar: () -> Unit,
    onClose: (BookingStatus) -> Unit,
) {
    view.setContent {
        var open by androidx.compose.runtime.remember { mutableStateOf(true) }
        val result = state.result
        if (open && result != null) {
            val booked = result.classes.filter { it.mergedMessages.isEmpty() }
            val close = {
                open = false
                onClose(if (booked.isEmpty()) BookingStatus.Failure else BookingStatus.Confirmed)
            }
            BmaTheme {
                AlertDialog(
                    onDismissRequest = close,
                    title = {
                        Text(stringResource(if (booked.isEmpty()) R.string.sorry else R.string.booking_confirmed))
                    },
                    text = { BookedClasses(result) },
                    confirmButton = { TextButton(onClick = close) { Text(stringResource(R.string.done)) } },
                    dismissButton = {
                        if (!state.hideAddToCalendar) {
                            TextButton(onClick = onAddToCalendar) { Text(stringResource(R.string.add_to_calendar)) }
                        }
                    },
                )
            }
        }
    }
}

/** The classes of [result]: how many were booked, then each with its day and time, or why it was not booked. */
@Composable
internal fun BookedClasses(result: BookingStatus.BookingResult) {
    val booked = result.classes.count { it.mergedMessages.isEmpty() }
    Column {
        Text(stringResource(R.string.class_signup_booked_classes, booked), style = MaterialTheme.typography.subtitle1)
        result.classes.forEach { classData ->
            val start = classData.startDateTime?.toInstant()?.atZone(result.zone)
            val time = start?.let { "${it.format(DateFormatters.weekdayShortMonthDay)}, ${it.format(DateFormatters.shortTime)}" }.orEmpty()
            val messages = classData.mergedMessages
            Text(
                if (messages.isEmpty()) time else "$time — " + stringResource(R.string.class_signup_not_booked, messages.joinToString(" ")),
                style = MaterialTheme.typography.body2,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}
