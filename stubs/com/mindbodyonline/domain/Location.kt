/*
 * Stand-in for the maker's com.mindbodyonline.domain.Location (the Connect API's location of a site), which cannot
 * be had: only the members the app reads.
 */
package com.mindbodyonline.domain

data class Location(
    val id: Int = 0,
    val siteId: Int = 0,
    val siteLocationId: Int = 0,
    val name: String? = null,
    val address: String? = null,
    val city: String? = null,
    val stateProvCode: String? = null,
    val postalCode: String? = null,
    val phone: String? = null,
    val timezoneId: String? = null,
)
