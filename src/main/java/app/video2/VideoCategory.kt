/*
 * Gson-mapped category record; every field is nullable, so missing JSON keys become null.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class VideoCategory(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?
)
