/*
 * Carries the paging and filter options for a visits request as one immutable value.
 */
package params2

import com.weldaza.fma.feature.profile.domain.VisitEntityDirection

/**
 * Only pageSize is required; by default the request asks for page 1 with every visit kind included
 * and direction ALL.
 */
data class GetVisitsParam(
    val pageSize: Int,
    val page: Int = 1,
    val includeWaitlist: Boolean = true,
    val includeEnrollments: Boolean = true,
    val includeAppointments: Boolean = true,
    val includeClasses: Boolean = true,
    val direction: VisitEntityDirection = VisitEntityDirection.ALL
)
