/*
 * Gson model of the source file name and its duration in seconds.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class SourceMediaInfo (
    @SerializedName("srcFile")
    var srcFile: String? = null,

    @SerializedName("durationInSeconds")
    var durationInSeconds: Long? = null
)
