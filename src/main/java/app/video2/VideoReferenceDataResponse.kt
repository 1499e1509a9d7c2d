/*
 * Reference data payload under key data, plus response details, both nullable.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoReferenceDataResponse(
    @SerializedName("data")
    val data: VideoReferenceData?,
    @SerializedName("responseDetails")
    val responseDetails: ResponseDetails?
)
