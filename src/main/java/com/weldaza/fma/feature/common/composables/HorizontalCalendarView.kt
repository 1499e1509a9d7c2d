/*
 * Renders a swipeable strip of calendar days: HorizontalCalendarView chooses one set of weekday
 * labels per composition, then hands each pager page's date map to HorizontalCalendarPage, which
 * lays those days out in a single row. Labels are matched to days purely by position in the map's
 * iteration order, and a day that equals the current date shows the today string instead. A tap
 * reports both the page index and the tapped date to the caller.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.book.presentation.CalendarDay
import com.weldaza.fma.util.atStartOfDay
import com.weldaza.infinitefitnesspeninsula.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar

@Composable
fun HorizontalCalendarView(
    pages: List<Map<LocalDate, CalendarDay>>?,
    pagerState: PagerState,
    onClick: (Int, LocalDate) -> Unit,
) {
    val date = LocalDate.now()
    // The label order depends on the current weekday, not on locale: it is Monday-first only when
    // today is a Monday, and Sunday-first on every other day.
    val dayOfWeek = atStartOfDay(date).dayOfWeek
    val daysOfWeekStringList: List<String> = when (dayOfWeek) {
        DayOfWeek.MONDAY -> mondayFirstDayLabelIds
        else -> sundayFirstDayLabelIds
    }.map { stringResource(it) }
    val todayString = stringResource(id = R.string.today)

    // When pages is null, every page receives an empty map, so it draws an empty row.
    HorizontalPager(
        state = pagerState, modifier = Modifier.background(MaterialTheme.colors.surface)
    ) { pageIndex: Int ->
        val map = pages?.get(pageIndex) ?: mapOf()
        HorizontalCalendarPage(
            map,
            daysOfWeekStringList,
            todayString
        ) { day ->
            onClick(pageIndex, day)
        }
    }
}

@Composable
fun HorizontalCalendarPage(
    map: Map<LocalDate, CalendarDay>,
    daysOfWeekStringList: List<String>,
    todayString: String,
    onClick: (LocalDate) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 16.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        // The entry at position i gets label i, so a map must hold at most seven entries and be
        // ordered to match the chosen first day.
        map.entries.forEachIndexed { index, entry: Map.Entry<LocalDate, CalendarDay> ->
            val dayOfWeekString: String = daysOfWeekStringList[index]

            val dayLabel = dayLabel(entry, todayString, dayOfWeekString)

            HorizontalCalendarDayView(
                date = entry.key,
                textString = dayLabel,
                calendarDay = entry.value,
                onClick = { onClick(entry.key) },
            )

        }

    }
}

/**
 * Seven two-letter weekday labels, starting on Sunday.
 */
private val sundayFirstDayLabelIds = listOf(
    R.string.sunday_two_letter_short,
    R.string.monday_two_letter_short,
    R.string.tuesday_two_letter_short,
    R.string.wednesday_two_letter_short,
    R.string.thursday_two_letter_short,
    R.string.friday_two_letter_short,
    R.string.saturday_two_letter_short,
)

/**
 * The same seven labels, rotated to start on Monday.
 */
private val mondayFirstDayLabelIds = listOf(
    R.string.monday_two_letter_short,
    R.string.tuesday_two_letter_short,
    R.string.wednesday_two_letter_short,
    R.string.thursday_two_letter_short,
    R.string.friday_two_letter_short,
    R.string.saturday_two_letter_short,
    R.string.sunday_two_letter_short,
)

/**
 * The current date is read again on each call, using the default time zone; if an entry's key is
 * today, the result is the today string, otherwise the given weekday label.
 */
private fun dayLabel(
    entry: Map.Entry<LocalDate, CalendarDay>,
    todayString: String,
    dayOfWeekString: String
): String {
    val today: Calendar = Calendar.getInstance()
    val todayLocalDate: LocalDate =
        LocalDateTime.ofInstant(today.toInstant(), today.timeZone.toZoneId()).toLocalDate()

    return if (todayLocalDate == entry.key) todayString else dayOfWeekString
}
