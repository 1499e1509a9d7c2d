/*
 * Pairs a class id with its site id for a class-details lookup.
 */
package app.params

data class GetClassDetailsParam(
    val classId: Long,
    val siteId: Long
)
