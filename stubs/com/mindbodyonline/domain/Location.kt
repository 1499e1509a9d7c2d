/*
 * Stand-in for the maker's com.mindbodyonline.domain.Location (the Connect API's location of a site), which cannot
 * be had: only the members the app reads and sets.
 */
package com.mindbodyonline.domain

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Location(
    var id: Int = 0,
    var siteId: Int = 0,
    var siteLocationId: Int = 0,
    var name: String? = null,
    var address: String? = null,
    var city: String? = null,
    var stateProvCode: String? = null,
    var postalCode: String? = null,
    var phone: String? = null,
    var timezoneId: String? = null,
    var studioName: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
) : Parcelable, Serializable {
    /** The street address, city, state and postal code on one line; with [withName], the location's name first. */
    fun getFullAddress(withName: Boolean): String =
        listOfNotNull(if (withName) name else null, address, city, stateProvCode, postalCode)
            .filter { it.isNotBlank() }.joinToString(", ")
}
