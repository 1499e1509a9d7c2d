/*
 * Holds a session type, start and end times as strings, and staff ids defaulting to null.
 */
package mivemex

import com.weldaza.fma.model.SessionType

data class GetStaffBookableTimeRangesParam(
    val sessionType: SessionType,
    val startDateTime: String,
    val endDateTime: String,
    val staffIds: List<Long>? = null
)
