package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The studio's contact record at the WAP server: its site and location at Mindbody.
 */
data class Contact(
    @SerializedName("site_id")
    val siteId: String?,
    @SerializedName("location_id")
    val locationId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("timezone")
    val timeZone: String? = null,
) : Serializable
