/*
 * Holds a video list with total and offset integers, each nullable.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoLibrary(
    @SerializedName("videoList")
    val videoList: List<Video>?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("offset")
    val offset: Int?
)
