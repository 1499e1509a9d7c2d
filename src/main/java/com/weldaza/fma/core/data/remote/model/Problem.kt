/*
 * Describes an error payload that Gson decodes, with type, title, detail, a numeric code and a
 * list of invalid parameters.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so missing keys leave nulls.
 */
data class Problem(
    @SerializedName("Type") val type: String?,
    @SerializedName("Title") val title: String?,
    @SerializedName("Detail") val detail: String?,
    @SerializedName("Code") val code: Int?,
    @SerializedName("InvalidParameters") val invalidParameters: List<InvalidParameter>?,
)
