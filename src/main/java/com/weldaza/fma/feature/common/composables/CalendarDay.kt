package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors
import java.time.LocalDate

/** A day of the calendar strip: chosen or not, and whether it can be chosen. */
data class CalendarDay(val isSelected: Boolean, val isEnabled: Boolean)

/** A day of the calendar strip: its label over its day of the month, circled when chosen. */
@Composable
fun HorizontalCalendarDayView(
    date: LocalDate,
    textString: String,
    calendarDay: CalendarDay,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.clickable(enabled = calendarDay.isEnabled, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = textString, style = MaterialTheme.typography.caption, color = ThemeColors.textSecondary())
        Text(
            text = date.dayOfMonth.toString(),
            modifier = Modifier
                .padding(top = 4.dp)
                .size(36.dp)
                .clip(CircleShape)
                .background(if (calendarDay.isSelected) MaterialTheme.colors.primary else MaterialTheme.colors.surface)
                .wrapContentSize(Alignment.Center),
            color = when {
                calendarDay.isSelected -> MaterialTheme.colors.onPrimary
                calendarDay.isEnabled -> ThemeColors.textPrimary()
                else -> ThemeColors.textSecondary()
            },
        )
    }
}
