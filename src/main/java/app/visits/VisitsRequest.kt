package app.visits

import com.weldaza.fma.core.data.remote.service.params.ClassVisitStatus
import java.time.ZonedDateTime

/** A page of a user's visits: upcoming from [upcomingStartDate] or past until [historyEndDate], of the kinds asked. */
data class VisitsRequest(
    val identityUserId: String,
    val includeWaitlist: Boolean?,
    val includeEnrollments: Boolean?,
    val includeAppointments: Boolean?,
    val includeClasses: Boolean?,
    val ownerId: Int,
    val historyEndDate: ZonedDateTime?,
    val upcomingStartDate: ZonedDateTime?,
    val pageIndex: Int,
    val itemsOnPage: Int,
    val setOns: Boolean,
    val visitStatus: ClassVisitStatus,
)
