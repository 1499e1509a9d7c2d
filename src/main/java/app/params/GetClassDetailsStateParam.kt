/*
 * Same class and site ids as GetClassDetailsParam, in a separate type.
 */
package app.params

data class GetClassDetailsStateParam(
    val classId: Long,
    val siteId: Long
)
