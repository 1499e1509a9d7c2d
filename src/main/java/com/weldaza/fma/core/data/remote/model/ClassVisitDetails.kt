/*
 * Holds one class visit as read from JSON by Gson, where each key except cancellabilityStatus is
 * matched in either PascalCase or camelCase through its alternate name. Three computed flags read
 * the delivery formats from contentFormats by exact string match, and the companion keeps three
 * cancellability status strings.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ClassVisitDetails(
    @SerializedName(value = "AverageReviewRating", alternate = ["averageReviewRating"])
    val averageReviewRating: Float? = null,
    @SerializedName(value = "Capacity", alternate = ["capacity"])
    val capacity: Int? = null,
    @SerializedName(value = "Category", alternate = ["category"])
    val category: Category? = null,
    @SerializedName(value = "ClassDescriptionId", alternate = ["classDescriptionId"])
    val classDescriptionId: Int? = null,
    @SerializedName(value = "HasSubstituteStaff", alternate = ["hasSubstituteStaff"])
    val hasSubstituteStaff: Boolean? = false,
    @SerializedName(value = "ClassId", alternate = ["classId"])
    val classId: Long? = null,
    @SerializedName(value = "ClassImageUrl", alternate = ["classImageUrl"])
    val classImageUrl: String? = null,
    @SerializedName(value = "ClassInstanceId", alternate = ["classInstanceId"])
    val classInstanceId: Long? = null,
    @SerializedName(value = "NumberRegistered", alternate = ["numberRegistered"])
    val numberRegistered: Int? = null,
    @SerializedName(value = "PrerequisiteNotes", alternate = ["prerequisiteNotes"])
    val prerequisiteNotes: String? = null,
    @SerializedName(value = "cancellabilityStatus")
    val cancellabilityStatus: String? = null,
    @SerializedName(value = "Room", alternate = ["room"])
    val room: Room? = null,
    @SerializedName(value = "SignedIn", alternate = ["signedIn"])
    val signedIn: Boolean? = false,
    @SerializedName(value = "Subcategory", alternate = ["subcategory"])
    val subcategory: Category? = null,
    @SerializedName(value = "TotalReviews", alternate = ["totalReviews"])
    val totalReviews: Int? = null,
    @SerializedName(value = "Waitlisting", alternate = ["waitlisting"])
    val waitlisting: Waitlisting? = null,
    @SerializedName(value = "ContentFormats", alternate = ["contentFormats"])
    val contentFormats: List<String>?,
    @SerializedName(value = "LivestreamMeetingLink", alternate = ["livestreamMeetingLink"])
    val livestreamMeetingLink: String?,
) {

    // True only when contentFormats holds the exact entry "InPerson"; a null list yields false
    // instead of throwing.
    val isInPerson: Boolean
        get() {
            return contentFormats?.contains("InPerson") ?: false
        }

    // Matches only the exact entry "Livestream:Lorrenor", so any difference in casing or spacing
    // gives false.
    val isLorrenorLivestream: Boolean
        get() {
            return this.contentFormats?.contains("Livestream:Lorrenor") ?: false
        }

    // These flags are not exclusive: a list of ["InPerson", "Livestream:Other"] makes both
    // isInPerson and this flag true.
    val isOtherLivestream: Boolean
        get() {
            return contentFormats?.contains("Livestream:Other") ?: false
        }

    // Fixed status strings kept beside the model whose cancellabilityStatus field is a plain
    // string.
    companion object {
        const val EARLY_CANCELLABLE_STATUS = "EarlyCancellable"
        const val LATE_CANCELLABLE_STATUS = "LateCancellable"
        const val NOT_CANCELLABLE_STATUS = "NotCancellable"
    }
}
