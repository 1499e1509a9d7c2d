package metrics.model

data class MetricsEntity(
        val details: MetricsDetailsEntity,
        val settings: SessionDetails
)
