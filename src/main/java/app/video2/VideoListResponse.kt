/*
 * Pairs a library with response details; Gson leaves either null when its key is absent.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoListResponse(
    @SerializedName("library")
    val library: VideoLibrary?,
    @SerializedName("responseDetails")
    val responseDetails: ResponseDetails?
)
