package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a class is streamed: not at all, on the studio's own livestream, or on another service; with its link. */
sealed class LivestreamInfo : Parcelable {
    @Parcelize
    data object None : LivestreamInfo()

    @Parcelize
    data class Livestream(val url: String) : LivestreamInfo()

    @Parcelize
    data class ExternalLivestream(val url: String) : LivestreamInfo()
}
