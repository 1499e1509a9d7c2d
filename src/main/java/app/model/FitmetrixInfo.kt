package app.model

/** The studio's Fitmetrix integration: off, or on with its button's label and its link template. */
sealed class FitmetrixInfo {
    data object Disabled : FitmetrixInfo()

    data class Enabled(val buttonLabel: String, val integrationUrlTemplate: String) : FitmetrixInfo()
}
