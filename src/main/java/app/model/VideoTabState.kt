package app.model

/** What the video tab shows, from the owner's `video_tab` setting. */
sealed class VideoTabState {
    /** "disabled": no video tab. */
    object Disabled : VideoTabState()

    /** The library of the selected studio. */
    object UseSelectedLocation : VideoTabState()

    /** A studio id: that studio's library, whichever studio is selected. */
    data class Fixed(val studioId: Long) : VideoTabState()
}
