/*
 * Serializable pair of metrics details and session settings; both field types must be serializable
 * too.
 */
package metrics.model

import java.io.Serializable

data class MetricsEntity(
        val details: MetricsDetailsEntity,
        val settings: SessionDetails
) : Serializable
