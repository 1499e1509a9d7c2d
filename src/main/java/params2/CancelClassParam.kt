/*
 * Immutable value pairing a site id and visit id, with isWaitlist false unless given.
 */
package params2

public data class CancelClassParam(
    val siteId: String,
    val visitId: Long,
    val isWaitlist: Boolean = false,
)
