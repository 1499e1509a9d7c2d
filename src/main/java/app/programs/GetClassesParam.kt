/*
 * Groups the optional program ids and date range for requesting classes.
 */
package app.programs

data class GetClassesParam(
    val programIds: List<Int>?,
    val startDate: String,
    val endDate: String,
    val includeRelatedPrograms: Boolean = false
)
