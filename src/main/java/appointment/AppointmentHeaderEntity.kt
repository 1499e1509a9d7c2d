/*
 * Groups a schedule item, an integer session length and gym settings state into one immutable
 * value.
 */
package appointment

import com.weldaza.fma.core.data.remote.model.PosViewModelState
import com.weldaza.fma.model.ScheduleItem

data class AppointmentHeaderEntity(val scheduleItem : ScheduleItem,
                                   val sessionLength: Int,
                                   val gymSettings : PosViewModelState)
