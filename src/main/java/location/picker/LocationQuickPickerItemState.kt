/*
 * Carries display data for one quick-picker entry: id, name, a state string and a favorite flag.
 */
package location.picker

data class LocationQuickPickerItemState(
    val id: Long,
    val locationName: String,
    val state: String,
    val isFavorite: Boolean
)
