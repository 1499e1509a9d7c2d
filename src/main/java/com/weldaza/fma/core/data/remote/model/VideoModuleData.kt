package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the data required to display the Video module.
 *
 * @param videoId The unique identifier for the video.
 * @param imageUrl The URL of the image for the video.
 * @param difficulty The difficulty level of the video.
 * @param title The title of the video.
 * @param instructorName The name of the instructor in the video.
 * @param categoryName The category of the video content.
 * @param durationInSeconds The duration of the video in seconds.
 */
data class VideoModuleData(
    @SerializedName("videoId") val videoId: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("difficulty") val difficulty: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("instructorName") val instructorName: String?,
    @SerializedName("categoryName") val categoryName: String?,
    // Can be used to determine length of the video
    @SerializedName("durationInSeconds") val durationInSeconds: Long?
)
