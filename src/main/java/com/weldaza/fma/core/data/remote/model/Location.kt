/*
 * Gson model for one site location, with site and location ids, names, time zone, phone and
 * database name, all nullable and defaulting to null so keys missing from the JSON stay null.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each field takes its PascalCase key or a camelCase alternate, so either payload style fills it,
 * and phoneNumber also accepts phone; masterLocationId is a Long while the other ids are Int.
 */
data class Location(
    @SerializedName(
        value = "SiteId",
        alternate = ["siteId"]
    )
    val siteId: Int? = null,
    @SerializedName(
        value = "SiteLocationId",
        alternate = ["siteLocationId"]
    )
    val siteLocationId: Int? = null,
    @SerializedName(
        value = "MasterLocationId",
        alternate = ["masterLocationId"]
    )
    val masterLocationId: Long? = null,
    @SerializedName(
        value = "SiteName",
        alternate = ["siteName"]
    )
    val siteName: String? = null,
    @SerializedName(
        value = "LocationName",
        alternate = ["locationName"]
    )
    val locationName: String? = null,
    @SerializedName(
        value = "TimeZoneId",
        alternate = ["timeZoneId"]
    )
    val timeZoneId: String? = null,
    @SerializedName(
        value = "PhoneNumber",
        alternate = ["phoneNumber", "phone"]
    )
    val phoneNumber: String? = null,
    @SerializedName(
        value = "DatabaseName",
        alternate = ["databaseName"]
    )
    val databaseName: String? = null
)
