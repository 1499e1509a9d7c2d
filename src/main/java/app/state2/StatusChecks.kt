/*
 * Decides whether a visit is terminal. The result is true only for a Success whose payload is
 * Empty and false for other Success payloads. Any other state throws.
 */
package app.state2

import app.model.Payload
import app.model.ResultState
import app.model.VisitEntity

object StatusChecks {
    val VisitEntity.isTerminal: Boolean
        get() = when (val details = this.details) {
            is ResultState.Success -> details.value.payload is Payload.Empty
            else -> throw IllegalStateException()
        }
}
