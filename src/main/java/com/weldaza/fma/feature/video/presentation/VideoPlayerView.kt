package com.weldaza.fma.feature.video.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the player shows of a video: its title, instructor, length, shape, stream and thumbnail. */
@Parcelize
data class VideoPlayerView(
    val videoId: String,
    val videoTitle: String,
    val instructor: String,
    val durationSeconds: Long,
    val aspectRatio: Float,
    val videoPlaybackUrl: String,
    val thumbnailUrl: String?,
) : Parcelable
