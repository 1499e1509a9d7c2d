/*
 * Gson model pairing a category ID, from JSON key category, with its count.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class AggregateVideoCategory (
    @SerializedName("category")
    var categoryId: String? = null,
    @SerializedName("count")
    var count: Int? = null
)
