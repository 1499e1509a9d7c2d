/*
 * Holds play event data, every field non-null; property _when maps to the JSON key when.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoPlayEventBody(
    @SerializedName("when")
    val _when: String,
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("videoPositionInSeconds")
    val videoPositionInSeconds: Int,
    @SerializedName("playEventType")
    val playEventType: String
)
