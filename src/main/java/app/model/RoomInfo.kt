package app.model

/** The room a class is held in, when the studio names one. */
sealed class RoomInfo {
    data class Named(val name: String) : RoomInfo()

    data object None : RoomInfo()
}
