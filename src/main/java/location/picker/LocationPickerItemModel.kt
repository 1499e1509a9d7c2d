/*
 * Holds one picker row: a location, its numeric distance and display label, and a mutable focus
 * flag.
 */
package location.picker

import app.model.Location3 as Location

data class LocationPickerItemModel(

    val location: Location,
    val distanceLabel: String,
    val distance: Double,
    var focused: Boolean = false
)
