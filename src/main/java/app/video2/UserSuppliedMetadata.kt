/*
 * Gson model of video details entered by a user: ID, title, description, category, difficulty,
 * instructor, visibility and chosen thumbnail.
 */
package app.video2

import com.google.gson.annotations.SerializedName

/**
 * Each field is a nullable string defaulting to null; the JSON key selectedThumbnail maps to
 * selectedThumbnailUrl.
 */
data class UserSuppliedMetadata(
    @SerializedName("videoId")
    var videoId: String? = null,

    @SerializedName("title")
    var title : String? = null,

    @SerializedName("description")
    var description : String? = null,

    @SerializedName("categoryId")
    var categoryId : String? = null,

    @SerializedName("difficultyId")
    var difficultyId : String? = null,

    @SerializedName("instructor")
    var instructor : String? = null,

    @SerializedName("visibilityId")
    var visibilityId : String? = null,

    @SerializedName("selectedThumbnail")
    var selectedThumbnailUrl : String? = null
)
