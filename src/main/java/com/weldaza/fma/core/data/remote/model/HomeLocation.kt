/*
 * Holds a home site and location as Gson reads them from JSON; any field missing from the JSON
 * stays null.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Note that locationId is filled from the key "siteLocationId".
 */
data class HomeLocation(
    @SerializedName("siteId")
    val siteId: Long?,
    @SerializedName("siteLocationId")
    val locationId: Long?,
    @SerializedName("siteName")
    val siteName: String?,
    @SerializedName("locationName")
    val locationName: String?,
    @SerializedName("timeZoneId")
    val timeZoneId: String?
)
