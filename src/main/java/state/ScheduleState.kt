/*
 * Schedule loading is in one of five states: empty, loading, items grouped by date, available
 * staff, or an error with an optional message.
 */
package state

import app.model.StaffEntity

import com.weldaza.fma.model.ScheduleItem

import java.time.LocalDate

sealed class ScheduleState {
    object Empty : ScheduleState()

    object Loading : ScheduleState()

    /**
     * Items are keyed by LocalDate, each key mapping to a list of that key's items.
     */
    class Schedule(val scheduleItemsList: Map<LocalDate, List<ScheduleItem>>) : ScheduleState()

    class Staff(val availableStaffList: List<StaffEntity>) : ScheduleState()

    class Error(val message: String? = null) : ScheduleState()
}
