/*
 * Holds a difficulty's id and name, both null if absent.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoDifficulty(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?
)
