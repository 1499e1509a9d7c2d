package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of [VideoDetailsActivity] (as HomeDirections.videoDetails gives them): the video's id. */
data class VideoDetailsArgs(val details: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailsArgs(bundle.getString("video_id"))
    }
}
