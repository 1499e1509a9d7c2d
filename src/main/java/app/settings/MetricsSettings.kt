package app.settings

/**
 * A token request's grant: its [grantType] and the form fields that go with it (a refresh token, a scope, ...).
 */
data class MetricsSettings(
    val grantType: String,
    val fields: Map<String, String> = emptyMap(),
)
