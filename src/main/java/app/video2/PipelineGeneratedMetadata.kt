/*
 * Gson model of the media that a processing pipeline returns for a video: MP4, HLS and DASH URLs,
 * thumbnail URLs, rotation and source and frame-capture dimensions.
 */
package app.video2

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null; thumbnailUrl holds a list read from the JSON key
 * thumbNailUrl.
 */
data class PipelineGeneratedMetadata (
    @SerializedName("mp4Urls")
    var mp4Urls: List<String>? = null,

    @SerializedName("hlsUrl")
    var hlsUrl: String? = null,

    @SerializedName("dashUrl")
    var dashUrl: String? = null,

    @SerializedName("thumbNailUrl")
    var thumbnailUrl: List<String>? = null,

    @SerializedName("inputRotate")
    var inputRotate: String? = null,

    @SerializedName("srcWidth")
    var srcWidth: Int? = null,

    @SerializedName("srcHeight")
    var srcHeight: Int? = null,

    @SerializedName("frameCaptureWidth")
    var frameCaptureWidth: Int? = null,

    @SerializedName("frameCaptureHeight")
    var frameCaptureHeight: Int? = null
)
