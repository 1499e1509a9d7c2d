/*
 * Shows a Material 3 date picker dialog and reports the chosen day as a string. The picker state
 * holds the selection as UTC epoch milliseconds, and that value is formatted only when Ok is
 * pressed. A validator disables days outside the min/max bounds. Colours fall back to the accent
 * palette when the Material theme's primary colour is exactly white. Both buttons finish by
 * calling onDismiss, so the caller closes the dialog in one place.
 */
package com.weldaza.fma.core.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.weldaza.fma.core.compose.theme.accentColor
import com.weldaza.fma.core.compose.theme.backgroundColor
import com.weldaza.fma.core.compose.theme.onAccentColor
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The defaults are computed from LocalDate.now() on each call, and both bounds are exclusive, so
 * by default today is the first selectable day and the last is the day before the same date next
 * year.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BmaDatePicker(
    modifier: Modifier = Modifier,
    initialSelectedDate: LocalDate? = null,
    minDate: LocalDate = LocalDate.now().minusDays(1),
    maxDate: LocalDate = LocalDate.now().plusYears(1),
    onDateSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The picker works in UTC milliseconds, so the day is converted at UTC midnight; this way the
    // same calendar day is shown whatever the device time zone is.
    val initialUtcTimestamp = if (initialSelectedDate != null) {
        initialSelectedDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    } else {
        LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }
    // remember keeps the state from the first composition, so a later change to
    // initialSelectedDate does not move the current selection.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialUtcTimestamp
    )

    // Because the millis are UTC midnight, the time part always formats as T00:00:00. If nothing
    // is selected, orEmpty makes the result an empty string, and that is what onDateSelected
    // receives.
    val selectedDate = datePickerState.selectedDateMillis?.let { millis ->
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
            .format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC))
    }.orEmpty()

    // filter the dates that are selectable in the range
    // from minDate to maxDate (both exclusive)
    val dateValidator: (Long) -> Boolean = { utcTimeMillis ->
        utcTimeMillis > minDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() &&
            utcTimeMillis < maxDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }
    val colors = DatePickerDefaults.colors(
        containerColor = backgroundColor
    )
    // Tapping outside the dialog or pressing back only dismisses it and never reports a date.
    DatePickerDialog(
        onDismissRequest = { onDismiss() },
        modifier = modifier,
        confirmButton = {
            Button(
                onClick = {
                    onDateSelected(selectedDate)
                    onDismiss()
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = backgroundColor,
                    contentColor = when(MaterialTheme.colors.primary) {
                        // The primary colour is compared by exact equality, so only pure white
                        // triggers the accent colour.
                        Color.White -> accentColor
                        else -> MaterialTheme.colors.primary
                    }
                )
            ) {
                // The confirm button sends the selectedDate string built in the current
                // composition and then dismisses the dialog.
                Text("Ok")
            }
        },
        dismissButton = {
            Button(
                onClick = { onDismiss() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = backgroundColor,
                    contentColor = accentColor,
                )
            ) {
                Text("Cancel")
            }
        },
        colors = colors
    ) {
        // With showModeToggle off, the picker stays in calendar mode and offers no text entry.
        DatePicker(
            state = datePickerState,
            dateValidator = dateValidator,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = backgroundColor,
                currentYearContentColor = when (MaterialTheme.colors.primary) {
                    Color.White -> accentColor
                    else -> MaterialTheme.colors.primary
                },
                selectedYearContainerColor = when (MaterialTheme.colors.primary) {
                    Color.White -> accentColor
                    else -> MaterialTheme.colors.primary
                },
                selectedYearContentColor = when (MaterialTheme.colors.primary) {
                    // The content colour of a selected item pairs with its container, so
                    // onAccentColor goes with accentColor and onPrimary goes with primary.
                    Color.White -> onAccentColor
                    else -> MaterialTheme.colors.onPrimary
                },
                selectedDayContainerColor = when (MaterialTheme.colors.primary) {
                    Color.White -> accentColor
                    else -> MaterialTheme.colors.primary
                },
                selectedDayContentColor = when (MaterialTheme.colors.primary) {
                    Color.White -> onAccentColor
                    else -> MaterialTheme.colors.onPrimary
                },
                todayContentColor = when (MaterialTheme.colors.primary) {
                    Color.White -> accentColor
                    else -> MaterialTheme.colors.primary
                },
                todayDateBorderColor = when (MaterialTheme.colors.primary) {
                    Color.White -> accentColor
                    else -> MaterialTheme.colors.primary
                }
            )
        )
    }
}
