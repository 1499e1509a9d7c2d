/*
 * Stand-in for the maker's video library repository (com.mindbodyonline.videoplayer's VirtualWellnessRepository, used
 * here under the package `video`), which cannot be had: it keeps the signed-in user's video data (playback positions,
 * watched videos). Only the members the app calls so far.
 */
package video

import java.util.concurrent.ConcurrentHashMap

class VirtualWellnessRepository {
    private val userVideoData = ConcurrentHashMap<String, Any>()

    /** Drops the user's video data (on logout). */
    suspend fun clear() {
        userVideoData.clear()
    }
}
