package model

import state.ScheduleState

/** What the bookable times screen shows: loading, the times by day, or why there are none. */
typealias AppointmentBookableTimesUIStatus = ScheduleState
