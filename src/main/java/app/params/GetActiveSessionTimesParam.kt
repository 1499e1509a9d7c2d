/*
 * Identifies a session type and the date range for its active times.
 */
package app.params

import java.util.Date

data class GetActiveSessionTimesParam(
        val sessionTypeId: String,
        val fromDate: Date,
        val toDate: Date
)
