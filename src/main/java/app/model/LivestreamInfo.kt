package app.model

/** How a class is streamed: not at all, on the studio's own livestream, or on another service; with its link. */
sealed class LivestreamInfo {
    object None : LivestreamInfo()

    data class Livestream(val url: String) : LivestreamInfo()

    data class ExternalLivestream(val url: String) : LivestreamInfo()
}
