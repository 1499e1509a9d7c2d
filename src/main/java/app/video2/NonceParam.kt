/*
 * Gson request body carrying a nullable value under the JSON key ttl.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class NonceParam(
    @SerializedName("ttl")
    val ttlSeconds : Int?
)
