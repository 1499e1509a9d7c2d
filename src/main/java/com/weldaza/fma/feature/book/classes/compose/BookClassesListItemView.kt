/*
 * Renders one class row: a fixed-width time column on the left, a details column on the right and
 * an optional divider under it. The row reads no state of its own; all flags, including
 * isSubstitute, are decided by the caller, and a tap anywhere on the row runs onClick.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.ClassEntity
import app.model.ClassTiming
import app.model.StaffState
import app.model.VisitState
import app.time.DateFormatters
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.infinitefitnesspeninsula.R
import java.time.Duration

/**
 * A class of the list: its time (and length), name, instructor (a substitute in red when the studio asks) and, as
 * the gym's settings say, the spots left; booked and waitlisted classes say so.
 */
@Composable
fun BookClassesListItemView(
    classEntity: ClassEntity,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    isSubstitute: Boolean,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            // The fixed 88dp width keeps the names of every row lined up whatever the length of
            // the time text.
            Column(modifier = Modifier.width(88.dp)) {
                val timing = classEntity.timing
                // An unscheduled class has no start time, so the time_tbd string takes its place.
                Text(
                    text = (timing as? ClassTiming.Scheduled)?.startTime?.format(DateFormatters.shortTime)
                        ?: stringResource(R.string.time_tbd),
                    style = MaterialTheme.typography.body2,
                    color = ThemeColors.textPrimary(),
                )
                // The length is only computed for scheduled classes; 9:00 to 9:45 shows 45
                // minutes.
                if (showDuration && timing is ClassTiming.Scheduled) {
                    Text(
                        text = stringResource(
                            R.string.class_duration_minutes,
                            Duration.between(timing.startTime, timing.endTime).toMinutes(),
                        ),
                        style = MaterialTheme.typography.caption,
                        color = ThemeColors.textSecondary(),
                    )
                }
            }
            Column {
                Text(text = classEntity.name, style = MaterialTheme.typography.subtitle1, color = ThemeColors.textPrimary())
                // The name is the same for assigned and substitute staff; unassigned gives null,
                // so no instructor line is drawn.
                val staff = when (val s = classEntity.staff) {
                    is StaffState.Assigned -> s.staff.name
                    is StaffState.Substitute -> s.staff.name
                    StaffState.Unassigned -> null
                }
                staff?.let {
                    // The substitute wording comes from the isSubstitute parameter, not from the
                    // staff state above; red needs both isSubstitute and showSubstituteInRed.
                    Text(
                        text = if (isSubstitute) stringResource(R.string.substitute_staff, it) else it,
                        style = MaterialTheme.typography.body2,
                        color = if (isSubstitute && showSubstituteInRed) Color.Red else ThemeColors.textSecondary(),
                    )
                }
                // A booked or waitlisted class shows that status in place of the spots left, so
                // capacity appears only for other visit states when the setting is on.
                when (val state = classEntity.visitState) {
                    is VisitState.Booked -> Text(stringResource(R.string.class_booked), style = MaterialTheme.typography.caption)
                    is VisitState.Waitlisted -> Text(
                        stringResource(R.string.class_waitlisted, state.waitlistPosition),
                        style = MaterialTheme.typography.caption,
                    )
                    else -> if (showClassCapacity) {
                        // The remaining count is passed twice: first to pick the plural form, then
                        // as the format argument, so 1 takes the singular text.
                        Text(
                            text = pluralStringResource(
                                R.plurals.class_spots_left,
                                classEntity.capacity.remaining,
                                classEntity.capacity.remaining,
                            ),
                            style = MaterialTheme.typography.caption,
                            color = ThemeColors.textSecondary(),
                        )
                    }
                }
            }
        }
        // Indented 16dp on the start side to line up with the row's content.
        if (showDivider) Divider(modifier = Modifier.padding(start = 16.dp))
    }
}
