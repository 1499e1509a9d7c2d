/*
 * Carries one video as Gson reads it from JSON, pairing each property with its key through
 * @SerializedName; all fields are nullable, so an absent key leaves null.
 */
package app.video2

import java.util.Date
import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("id")
    val id: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("createDate")
    val createDate: Date?,
    @SerializedName("lastModified")
    val lastModified: Date?,
    @SerializedName("userSuppliedMetaData")
    val userSuppliedMetaData: UserSuppliedMetadata?,
    @SerializedName("pipelineGeneratedMetaData")
    val pipelineGeneratedMetaData: PipelineGeneratedMetadata?,
    @SerializedName("sourceMediaInfo")
    val sourceMediaInfo: SourceMediaInfo?,
    @SerializedName("favorites")
    val favorites: Int?
)
