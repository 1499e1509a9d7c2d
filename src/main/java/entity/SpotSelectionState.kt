package entity

/** The user's spot in a class with a room layout: none yet, picked (pending), or reserved for their visit [Spot.id]. */
sealed class SpotSelectionState {
    data class Spot(val id: String?, val number: String)

    data object None : SpotSelectionState()
    data class Selected(val spot: Spot) : SpotSelectionState()
    data class Reserved(val spot: Spot) : SpotSelectionState()
}
