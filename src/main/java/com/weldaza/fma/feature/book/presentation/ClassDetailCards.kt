/*
 * Composables for the class detail screen's cards, each wrapped in BmaTheme: a class summary, its
 * room, length and spots left, a button opening the class's Fitmetrix address, and a
 * spot-reservation card. The first two read only the ClassEntity passed in; the last two observe
 * LiveData on ClassDetailViewModel and recompose when it changes.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.ClassEntity
import app.model.ClassTiming
import app.model.RoomInfo
import app.model.StaffState
import app.time.DateFormatters
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.home.presentation.SpotReservationState
import com.weldaza.infinitefitnesspeninsula.R
import java.time.Duration

/** The class detail's first card: the class, when, who teaches it and where. */
@Composable
fun ClassDetailWaitlist(content: ClassEntity) = BmaTheme {
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(content.name, style = MaterialTheme.typography.h6, color = ThemeColors.textPrimary())
            // A scheduled class shows weekday and date, then start and end times; an unscheduled
            // one shows only its date.
            Text(
                when (val timing = content.timing) {
                    is ClassTiming.Scheduled ->
                        "${timing.startTime.format(DateFormatters.weekdayShortMonthDay)}, " +
                            "${timing.startTime.format(DateFormatters.shortTime)} - ${timing.endTime.format(DateFormatters.shortTime)}"
                    is ClassTiming.Unscheduled -> timing.date.format(DateFormatters.weekdayShortMonthDay)
                },
                style = MaterialTheme.typography.body2,
                color = ThemeColors.textSecondary(),
            )
            // A substitute is named through the substitute_staff string; an unassigned class draws
            // no staff line.
            when (val staff = content.staff) {
                is StaffState.Assigned -> Text(staff.staff.name, style = MaterialTheme.typography.body2)
                is StaffState.Substitute -> Text(stringResource(R.string.substitute_staff, staff.staff.name), style = MaterialTheme.typography.body2)
                StaffState.Unassigned -> Unit
            }
            Text(content.location.name, style = MaterialTheme.typography.body2, color = ThemeColors.textSecondary())
        }
    }
}

/** The class detail's second card: its room, length and the spots left. */
@Composable
fun ClassDetailPermission(content: ClassEntity) = BmaTheme {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // The room line is drawn only for a named room and the length only for a scheduled class,
        // so a card may show just the spots left.
        Column(modifier = Modifier.padding(16.dp)) {
            (content.room as? RoomInfo.Named)?.let { Text(it.name, style = MaterialTheme.typography.body2) }
            (content.timing as? ClassTiming.Scheduled)?.let {
                Text(
                    stringResource(R.string.class_duration_minutes, Duration.between(it.startTime, it.endTime).toMinutes()),
                    style = MaterialTheme.typography.body2,
                )
            }
            // The remaining count both picks the plural form and fills it in.
            Text(
                pluralStringResource(R.plurals.class_spots_left, content.capacity.remaining, content.capacity.remaining),
                style = MaterialTheme.typography.body2,
                color = ThemeColors.textSecondary(),
            )
        }
    }
}

/** The Fitmetrix banner: the studio's label, opening the class in Fitmetrix. */
@Composable
fun ClassDetailSms(fitmetrixData: FitmetrixData, viewModel: ClassDetailViewModel) = BmaTheme {
    // Starts as an empty string until the view model gives a label, so the button can briefly show
    // no text.
    val label = viewModel.fitmetrixButtonLabel.observeAsState("").value
    val uriHandler = LocalUriHandler.current
    // The address is handed to LocalUriHandler, which opens it outside the app.
    Button(onClick = { uriHandler.openUri(fitmetrixData.uri.toString()) }, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(label)
    }
}

/** The spot card of a class with a room layout: the spot reserved, or picking one. */
@Composable
fun ClassDetailWarn(viewModel: ClassDetailViewModel) = BmaTheme {
    // Reads as Unreserved until the booking state has a value.
    val state = viewModel.booking.state.observeAsState(SpotReservationState.Unreserved).value
    // The whole card is clickable and calls booking.select whatever the state, reserved or not.
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp).clickable { viewModel.booking.select() }) {
        Text(
            text = when (state) {
                is SpotReservationState.Reserved -> stringResource(R.string.label_spot_number, state.spotNumber)
                // The when covers both states, so every state gets a text.
                SpotReservationState.Unreserved -> stringResource(R.string.pick_a_spot)
            },
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.subtitle1,
        )
    }
}
