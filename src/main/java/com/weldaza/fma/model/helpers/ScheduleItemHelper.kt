@file:JvmName("ScheduleItemHelper")

package com.weldaza.fma.model.helpers

import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Time

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import dateformat.DateFormats

/**
 * Splits item start times and end times based off provided
 * bookable times (active times). Uses session type time length
 * to split items start and end dates.
 *
 * For example:
 * item has startDateTime=6pm, endDateTime=8pm
 * session time length= 30 min
 * bookable times=6pm, 6:45pm, 7pm, 7:45pm, 8pm, 8:15pm
 * this item has a time length of 30 min and it does overlap 6pm, 6:45pm, 7pm, 7:45pm, 8pm
 * so we would create several new items each of which 30 minutes long:
 * 6pm-6:30pm, 6:45pm-7:15pm, 7pm-7:30pm, 7:45pm-8:15pm, 8pm-8:30pm
 * these items will match the bookable times and also advertised session time length.
 *
 * More importantly, for each new item we also must change end date time (bookable end time)
 * to match the actual session time length.
 *
 * @param activeTimes bookable times to match to items start and end times
 */
fun List<ScheduleItem>.splitByTimeLength(activeTimes: List<Time>?, apptStartByBookTime: Boolean): List<ScheduleItem> {
    // A null or empty activeTimes yields an empty list, and items matching no active time are
    // dropped.
    val newScheduleItems = ArrayList<ScheduleItem>()
    activeTimes?.let {
        if (activeTimes.isEmpty()) {
            return newScheduleItems
        }
        forEach { item ->
            val builder = item.getBuilder()
            val bookableEndDateTime = item.bookableEndDateTime
            // A missing session type gives length 0, which limits the split below to a single
            // slot.
            val lengthMinutes: Int = item.sessionType?.defaultTimeLength ?: 0

            // For example, 30 minutes is 1_800_000 ms.
            val lengthMillis = lengthMinutes * 60_000

            val active = if (item.startDateTime != null && bookableEndDateTime != null) {
                getActiveSessionTimesForItem(item.startDateTime, bookableEndDateTime, activeTimes)
            } else {
                ArrayList()
            }

            if (active.isEmpty()) { // no start times for this item
                return@forEach
            }

            // Reaching here implies startDateTime and bookableEndDateTime are non-null, since
            // otherwise active would be empty.
            val firstActiveDate = active[0]
            if (apptStartByBookTime) {
                // if session type has appt start by booking time option set,
                // calculate start and end times for each individual slot
                val bookableEnd = item.bookableEndDateTime
                var activeItemDate = firstActiveDate.dateTime
                // Steps through slots of lengthMillis from the first active time, while the slot
                // start is not after the bookable end.
                while (activeItemDate.compareTo(bookableEnd) <= 0) {
                    builder.startDateTimeString = DateFormats.dateTimeFormat.format(activeItemDate)
                    val endDateTime = Date(activeItemDate.time + lengthMillis)
                    builder.endDateTimeString = DateFormats.dateTimeFormat.format(endDateTime)
                    // The search window ends at the slot end or at the bookable end, whichever is
                    // earlier.
                    var timesToSplit =
                        if (bookableEndDateTime != null && bookableEndDateTime.before(endDateTime)) {
                            getActiveSessionTimesForItem(activeItemDate, bookableEndDateTime, active)
                        } else {
                            getActiveSessionTimesForItem(activeItemDate, endDateTime, active)
                        }
                    if (timesToSplit.isNotEmpty()) {
                        val firstDate = timesToSplit[0]
                        var slotStartDate = activeItemDate
                        // With no active time at the step, the slot moves to the next one. For
                        // example, a step at 6:30pm with active time 6:45pm gives 6:45pm-7:15pm,
                        // and the next step starts at 7:15pm.
                        if (activeItemDate.before(firstDate.dateTime)) {
                            // first active time for this slot starts at x time minutes later than this start date;
                            // recalculate start date, end date and times to split
                            slotStartDate = firstDate.dateTime
                            builder.startDateTimeString = DateFormats.dateTimeFormat.format(slotStartDate)
                            val activeItemEndDate = Date(slotStartDate.time + lengthMillis)
                            builder.endDateTimeString = DateFormats.dateTimeFormat.format(activeItemEndDate)
                            timesToSplit = getActiveSessionTimesForItem(firstDate.dateTime, activeItemEndDate, active)
                        }

                        // bookable end time is the last active time of this slot, if the item allows it
                        val nextLastDate = timesToSplit[timesToSplit.size - 1].dateTime
                        // If the slot's last active time lies past the item's bookable end, the
                        // slot start becomes the bookable end instead.
                        if (item.bookableEndDateTime != null && item.bookableEndDateTime.compareTo(nextLastDate) >= 0) {
                            builder.bookableEndDateTimeString = DateFormats.dateTimeFormat.format(nextLastDate)
                        } else {
                            builder.bookableEndDateTimeString = DateFormats.dateTimeFormat.format(activeItemDate)
                        }

                        newScheduleItems.add(builder.build())
                        activeItemDate = slotStartDate
                    }
                    if (lengthMillis <= 0) {
                        // without a session time length there is only one slot
                        break
                    }
                    // calculate start date for next slot
                    activeItemDate = Date(activeItemDate.time + lengthMillis)
                }
            } else {
                if (bookableEndDateTime != null) {
                    val lastDate = active[active.size - 1].dateTime
                    if (item.bookableEndDateTime.after(lastDate)) {
                        builder.bookableEndDateTimeString = DateFormats.dateTimeFormat.format(lastDate)
                    }

                    // For example, a bookable end of 8pm and 30 minutes gives an end of 8:30pm.
                    val endDateTime = Date(item.bookableEndDateTime.time + lengthMillis)
                    builder.endDateTimeString = DateFormats.dateTimeFormat.format(endDateTime)
                }

                newScheduleItems.add(builder.build())
            }
        }
    }
    return newScheduleItems
}

/**
 * Compares times of day only: each active time is moved onto start's date and kept when it is
 * within start..end, both ends inclusive. It returns new Time objects and leaves the input
 * unchanged.
 */
private fun getActiveSessionTimesForItem(start: Date, end: Date, activeTimes: List<Time>): List<Time> {
    val activeTimesForItem = ArrayList<Time>()
    val activeTime = GregorianCalendar()
    val itemStart = GregorianCalendar()
    val itemEnd = GregorianCalendar()
    itemStart.time = start
    itemEnd.time = end
    for (t in activeTimes) {
        activeTime.time = t.dateTime

        // we need to skip date/day of the week check below. This will match active times
        // for item time range.
        activeTime.set(Calendar.YEAR, itemStart[Calendar.YEAR])
        activeTime.set(Calendar.MONTH, itemStart[Calendar.MONTH])
        activeTime.set(Calendar.DAY_OF_MONTH, itemStart[Calendar.DAY_OF_MONTH])

        if (!(activeTime < itemStart || activeTime > itemEnd)) {
            val activeTimeItem = Time()
            activeTimeItem.dateTime = activeTime.time
            activeTimesForItem.add(activeTimeItem)
        }
    }
    return activeTimesForItem
}

/**
 * Matches only the exact instant, including date and milliseconds.
 */
private fun isActiveTime(activeTimes: List<Time>, startDateTime: Date): Boolean {
    for (t in activeTimes) {
        if (t.dateTime == startDateTime) {
            return true
        }
    }
    return false
}
