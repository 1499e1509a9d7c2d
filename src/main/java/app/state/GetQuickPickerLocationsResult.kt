/*
 * Holds a selected location, a list of locations, and whether an other-locations button should be
 * shown.
 */
package app.state

import app.model.Location3

data class GetQuickPickerLocationsResult(
    val selectedLocation: Location3,
    val wapLocations: List<Location3>,
    val showOtherLocationsButton: Boolean
)
