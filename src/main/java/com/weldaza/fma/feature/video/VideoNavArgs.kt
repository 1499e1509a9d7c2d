package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.infinitefitnesspeninsula.R

/** The arguments of [VideoCategoryFragment]: the category it lists. */
data class VideoCategoryFragmentArgs(val categoryId: String) : NavArgs {
    fun toBundle() = bundleOf("categoryId" to categoryId)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoCategoryFragmentArgs(requireNotNull(bundle.getString("categoryId")))
    }
}

class VideoCategoryFragmentDirections private constructor() {
    companion object {
        /** A video of the category, on its details screen (which plays it). */
        fun actionVideoCategoryFragmentToVideoPlayerFragment(videoId: String): NavDirections = object : NavDirections {
            override val actionId = R.id.action_videoCategoryFragment_to_videoPlayerFragment
            override val arguments = VideoDetailFragmentArgs(videoId).toBundle()
        }
    }
}

/** The arguments of [VideoDetailFragment]: the video, and whether it is the top of its screen's menu. */
data class VideoDetailFragmentArgs(val videoId: String?, val isTopMenu: Boolean = false) : NavArgs {
    fun toBundle() = bundleOf("videoId" to videoId, "isTopMenu" to isTopMenu)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailFragmentArgs(bundle.getString("videoId"), bundle.getBoolean("isTopMenu"))
    }
}

/** The arguments of [VideoPlayerFragment]: the video it plays. */
data class VideoPlayerFragmentArgs(val playerView: VideoPlayerView) : NavArgs {
    fun toBundle() = bundleOf("playerView" to playerView)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = VideoPlayerFragmentArgs(requireNotNull(bundle.getParcelable("playerView")))
    }
}

/** What the video details screen (video_details_nav) starts with: the video, and whether a home module opened it. */
data class VideoDetailsNavParams(val videoId: String?, val isHomeModule: Boolean = false) {
    fun toBundle() = VideoDetailFragmentArgs(videoId).toBundle().apply { putBoolean("isHomeModule", isHomeModule) }

    companion object {
        fun from(videoId: String?) = VideoDetailsNavParams(videoId)
    }
}
