/*
 * Pairs category aggregates with response details, each null when its JSON key is absent.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoCategoriesResponse(
    @SerializedName("aggregateVideoCategoryData")
    val aggregateVideoCategoryData: List<AggregateVideoCategory>?,
    @SerializedName("responseDetails")
    val responseDetails: ResponseDetails?
)
