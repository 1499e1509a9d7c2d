package location.picker

import app.model.Location

data class LocationPickerItemModel(

    val locationEntity: Location,
    val distanceInLocaleUnits: String,
    val distance: Double,
    var focused: Boolean = false
)
