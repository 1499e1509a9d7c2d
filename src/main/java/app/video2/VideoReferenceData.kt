/*
 * Holds the reference lists Gson reads for categories, difficulties and visibilities.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoReferenceData(
    @SerializedName("categories")
    val categories: List<VideoCategory>?,
    @SerializedName("difficulties")
    val difficulties: List<VideoDifficulty>?,
    @SerializedName("visibilities")
    val visibilities: List<Any>?
)
