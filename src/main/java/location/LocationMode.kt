package location

/**
 * Defines whether location selection operates in single-location mode.
 *
 * @param isSingleLocation If `true`, only a single location is used.
 */
data class LocationMode(
    val isSingleLocation: Boolean,
)
