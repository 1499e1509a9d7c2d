/*
 * Carries one promotion's title, number and three URL fields, which Gson decodes from lowercase
 * keys.
 */
package com.weldaza.fma.core.data.remote.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The url_link key fills the property named link.
 */
data class Promo(
    @SerializedName("title") val title: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("full_url") val fullUrl: String?,
    @SerializedName("url_link") val link: String?,
    @SerializedName("number") val number: Int?,
) : Serializable
