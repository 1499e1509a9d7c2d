/*
 * Pairs a session type id with a staff id, both strings.
 */
package app.params

data class StaffSessionTypeParam(
        val sessionTypeId: String,
        val staffId: String
)
