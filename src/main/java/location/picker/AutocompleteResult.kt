/*
 * Models one autocomplete suggestion as one of two shapes sharing display text: one carries a
 * place identifier, the other already holds coordinates.
 */
package location.picker

sealed class AutocompleteResult(
    open val primaryText: String,
    open val secondaryText: String
) {

    data class PlacesAutocompleteResult(
        override val primaryText: String,
        override val secondaryText: String,
        val placeId: String
    ) : AutocompleteResult(primaryText, secondaryText)

    /**
     * Needs no later lookup, since latitude and longitude are stored directly.
     */
    data class NameAutocompleteResult(
        override val primaryText: String,
        override val secondaryText: String,
        val latitude: Double,
        val longitude: Double
    ) : AutocompleteResult(primaryText, secondaryText)
}
