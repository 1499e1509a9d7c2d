package state

import video.VideoEntity

/** The state of the "new videos" row of the video library. */
sealed class CategoryQuery {
    /** No user is signed in: nothing is asked. */
    object Idle : CategoryQuery()
    object Loading : CategoryQuery()
    object Empty : CategoryQuery()
    data class Success(val videos: List<VideoEntity>) : CategoryQuery()

    /** The row could not be shown, the rest of the library may be (e.g. the videos are behind the paywall). */
    data class Partial(val throwable: Throwable) : CategoryQuery()
    data class ErrorState(val throwable: Throwable) : CategoryQuery()
}
