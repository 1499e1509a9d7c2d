/*
 * Response whose facets property reads the JSON key facetedVideoLibraries, alongside response
 * details.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoFacetsResponse(
    @SerializedName("facetedVideoLibraries")
    val facets: List<VideoFacet>?,
    @SerializedName("responseDetails")
    val responseDetails: ResponseDetails?
)
