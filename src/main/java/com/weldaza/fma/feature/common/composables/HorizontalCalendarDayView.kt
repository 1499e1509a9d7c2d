/*
 * Draws one day of the calendar pager, with its label above its day-of-month number. The
 * CalendarDay kind sets how it looks: only Unavailable days are faded and only Selected days are
 * bold.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.book.presentation.CalendarDay
import java.time.LocalDate

/** A day of the calendar pager: its label over its number, bold when chosen, faded when it has nothing to book. */
@Composable
fun HorizontalCalendarDayView(date: LocalDate, textString: String, calendarDay: CalendarDay, onClick: () -> Unit) {
    // 0.38 alpha for Unavailable only; Available and Selected days both use the full colour.
    val color = if (calendarDay is CalendarDay.Unavailable) {
        MaterialTheme.colors.onSurface.copy(alpha = 0.38f)
    } else {
        MaterialTheme.colors.onSurface
    }
    val weight = if (calendarDay is CalendarDay.Selected) FontWeight.Bold else FontWeight.Normal
    // Every day takes taps, unavailable ones too. Padding after clickable keeps the 4 dp inside
    // the touch area.
    Column(Modifier.clickable(onClick = onClick).padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(textString, color = color, fontWeight = weight)
        // The number alone, without month, so two days a month apart in the pager show the same
        // number.
        Text(date.dayOfMonth.toString(), color = color, fontWeight = weight)
    }
}
