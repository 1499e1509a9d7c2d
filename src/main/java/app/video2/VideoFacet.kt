/*
 * Pairs a video library with an id read from key category.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoFacet(
    @SerializedName("category")
    val categoryId: String?,
    @SerializedName("library")
    val library: VideoLibrary?
)
