/*
 * Renders the bookable-times area of the appointment booking screen from a ScheduleState. It shows
 * a loading view, an error view, a list of time slots grouped by date, or an empty view. With no
 * selected date, every date in the schedule is listed under a sticky header. With a selected date,
 * only that date is listed, with its header drawn inside the first row. Taps on a slot go to
 * onItemClick and the retry button goes to onRefresh, while the caller owns listState and so keeps
 * the scroll position outside this function.
 */
package com.weldaza.fma.feature.book.appointment.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.infinitefitnesspeninsula.R
import com.weldaza.fma.feature.book.LoadingView
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyErrorViewData
import com.weldaza.fma.feature.common.composables.EmptyErrorViewStyle
import com.weldaza.fma.feature.common.composables.EmptyListItemView
import com.weldaza.fma.feature.common.composables.ListHeaderView
import com.weldaza.fma.model.ScheduleItem
import app.time.DateFormatters
import app.time.formatDateTimeRange
import state.ScheduleState
import logging.AppLogger
import java.time.LocalDate

/**
 * The opt-in is needed because stickyHeader in the LazyColumn below is an experimental foundation
 * API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppointmentBookableItemsView(
    modifier: Modifier = Modifier,
    status: ScheduleState,
    selectedDate: LocalDate? = null,
    listState: LazyListState,
    locationTimeZoneId: String?,
    onItemClick: (item: ScheduleItem) -> Unit,
    onRefresh: () -> Unit,
) {
    // Empty, Staff and Loading all share the loading view, so only Error and Schedule draw real
    // content.
    when (status) {
        is ScheduleState.Empty,
        is ScheduleState.Staff,
        is ScheduleState.Loading -> LoadingView()
        is ScheduleState.Error -> {
            // The raw message is logged before it is mapped to user-facing text.
            AppLogger.i(status.message.toString())
            // These four vals have no initializers, so the compiler makes each branch of the when
            // below assign every one of them exactly once; a new branch that misses one will not
            // compile.
            val header: String
            val style: EmptyErrorViewStyle
            val buttonText: String?
            val buttonAction: (() -> Unit)?
            when (status.message) {
                "HOLIDAY" -> {
                    // Holiday and members-only messages get a plain view with no button, since
                    // refreshing would not change the result.
                    header = stringResource(id = R.string.service_unavailable_on_holiday)
                    style = EmptyErrorViewStyle.Plain
                    buttonText = null
                    buttonAction = null
                }
                "ONLY_FOR_MEMBERS" -> {
                    header = stringResource(id = R.string.service_only_available_for_members)
                    style = EmptyErrorViewStyle.Plain
                    buttonText = null
                    buttonAction = null
                }
                else -> {
                    // Any message other than the two exact strings, including one with different
                    // casing, gets the generic header and a Retry button wired to onRefresh.
                    header = stringResource(id = R.string.generic_error_message_header)
                    style = EmptyErrorViewStyle.Retry
                    buttonText = stringResource(id = R.string.refresh)
                    buttonAction = onRefresh
                }
            }

            EmptyErrorView(
                data = EmptyErrorViewData(
                    header = header,
                    style = style,
                    buttonText = buttonText,
                    buttonAction = buttonAction
                ),
                modifier = Modifier.fillMaxSize()
            )
        }
        is ScheduleState.Schedule -> {
            // Sticky headers are used only when several dates can be listed; a single selected
            // date gets an inline header instead.
            val showStickyHeader = selectedDate == null
            val mapToUse: Map<LocalDate, List<ScheduleItem>?> = if (selectedDate != null) {
                // If the selected date is not a key in scheduleItemsList, this map still has one
                // entry with a null value, so it counts as non-empty but nothing is drawn for it.
                mapOf(selectedDate to status.scheduleItemsList[selectedDate])
            } else {
                // toMap keeps the source map's iteration order, so dates appear in whatever order
                // scheduleItemsList holds them.
                status.scheduleItemsList.toMap()
            }

            // This check fails only when no date is selected and scheduleItemsList itself is
            // empty.
            if (mapToUse.isNotEmpty()) {
                LazyColumn(state = listState, ) {
                    for ((date, scheduleItemsPerDate) in mapToUse) {
                        // Add a new header for the dates if value exists
                        scheduleItemsPerDate?.also {
                            // Add sticky header
                            if (showStickyHeader) {
                                // The sticky header is added before the empty check, so a date
                                // with an empty list still shows its date above the empty message.
                                stickyHeader {
                                    ListHeaderView(
                                        modifier = Modifier.background(MaterialTheme.colors.surface),
                                        text = DateFormatters.weekdayShortMonthDay.format(date)
                                    )
                                }
                            }

                            if (scheduleItemsPerDate.isNotEmpty()) {
                                // For a date with 3 slots, rows 0 and 1 show a divider; row 2 is
                                // the last one, so it has no divider and is followed by an 8dp
                                // spacer.
                                items(scheduleItemsPerDate.size) { i ->
                                    val lastItem = (scheduleItemsPerDate.size - 1) == i
                                    // Add non-sticky header
                                    if (!showStickyHeader && i == 0) {
                                        // The inline header belongs to row 0, so it scrolls away
                                        // with the list instead of pinning at the top.
                                        ListHeaderView(
                                            text = selectedDate?.format(DateFormatters.weekdayShortMonthDay) ?: "null"
                                        )
                                    }
                                    AppointmentBookableItemView(
                                        time = formatDateTimeRange(
                                                startTime = scheduleItemsPerDate[i].localStartDateTime,
                                                endTime = scheduleItemsPerDate[i].localEndDateTime,
                                                zoneId = locationTimeZoneId
                                            ) ?: "null",
                                        staffName = scheduleItemsPerDate[i].staff?.name,
                                        showDivider = !lastItem,
                                        onSelected = {
                                            onItemClick(scheduleItemsPerDate[i])
                                        }
                                    )
                                    // The spacer after each date's last row separates one date
                                    // group from the next.
                                    if (lastItem) {
                                        Spacer(modifier = Modifier.height(8.dp))
                                    }
                                }
                            } else {
                                // A date with no slots renders as a single item holding the inline
                                // header (when used), the empty message and the trailing spacer.
                                item {
                                    // Add non-sticky header
                                    if (!showStickyHeader) {
                                        ListHeaderView(
                                            text = selectedDate?.format(DateFormatters.weekdayShortMonthDay) ?: "null"
                                        )
                                    }
                                    EmptyListItemView(
                                        modifier = Modifier.padding(
                                            horizontal = 16.dp
                                        ),
                                        text = stringResource(id = R.string.bookable_times_empty_message_header)
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }
                    }
                }
            } else {
                // This view is reached only when there are no dates at all, unlike a date whose
                // list is empty, which is handled inside the list.
                AppLogger.i("No results found")
                EmptyErrorView(
                    data = EmptyErrorViewData(
                        header = stringResource(id = R.string.bookable_times_empty_message_header),
                        style = EmptyErrorViewStyle.Plain
                    ),
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
