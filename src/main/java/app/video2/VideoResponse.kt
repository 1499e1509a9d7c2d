/*
 * Wraps one video with response details; both are nullable.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoResponse(
    @SerializedName("video")
    val video: Video?,
    @SerializedName("responseDetails")
    val responseDetails: ResponseDetails?
)
