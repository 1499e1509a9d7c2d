/*
 * Wraps the visit id whose cancellation policy is requested.
 */
package app.params

data class GetVisitCancellationPolicyParam(val visitId: Long)
