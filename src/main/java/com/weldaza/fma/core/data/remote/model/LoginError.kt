/*
 * Gson model for a login error body read from PascalCase keys, combining type, title, detail and
 * code with user identity fields and a linking token.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so keys absent from the body come through as null.
 */
data class LoginError(
    @SerializedName("Type") val type: String?,
    @SerializedName("Title") val title: String?,
    @SerializedName("Detail") val detail: String?,
    @SerializedName("Code") val code: Int?,
    @SerializedName("Username") val username: String?,
    @SerializedName("FirstName") val firstName: String?,
    @SerializedName("LastName") val lastName: String?,
    @SerializedName("CountryCode") val countryCode: String?,
    @SerializedName("LinkingToken")val linkingToken: String?
)
