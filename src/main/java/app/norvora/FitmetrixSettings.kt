/*
 * Models the Fitmetrix setting as either a single Disabled object or an Enabled value carrying a
 * button label and an integration URL template.
 */
package app.norvora

sealed class FitmetrixSettings {
    object Disabled : FitmetrixSettings()
    /**
     * Disabled is an object, so it compares by identity; Enabled writes out field equality, so two
     * instances with the same two strings are equal.
     */
    class Enabled(val buttonLabel: String, val integrationUrlTemplate: String) : FitmetrixSettings() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Enabled) return false
            if (buttonLabel != other.buttonLabel) return false
            if (integrationUrlTemplate != other.integrationUrlTemplate) return false
            return true
        }

        /**
         * Hashes both strings as 31 × label hash + template hash, so instances that are equal also
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = buttonLabel.hashCode()
            result = 31 * result + integrationUrlTemplate.hashCode()
            return result
        }

        override fun toString(): String {
            return "Enabled(buttonLabel=$buttonLabel, integrationUrlTemplate=$integrationUrlTemplate)"
        }
    }
}
