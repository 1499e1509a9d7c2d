/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.ClassTypeResponse (a class of the Connect API's class
 * search, GET rest/class), which cannot be had: the fields the app reads, filled from JSON by Gson.
 */
package com.mindbodyonline.domain.apiModels

import com.mindbodyonline.domain.Location

data class ClassTypeResponse(
    val id: Long = 0,
    val programId: Long = 0,
    val classTypeId: Long = 0,
    val classDescriptionId: Long = 0,
    val name: String? = null,
    val description: String? = null,
    val capacity: Int = 0,
    val numberRegistered: Int = 0,
    val location: Location = Location(),
    val dateString: String? = null,
    val startTimeString: String? = null,
    val endTimeString: String? = null,
    val staff: Staff? = null,
    val substitute: Boolean = false,
    val status: Status? = null,
    val waitlistID: Long? = null,
    val waitlistPosition: Int? = null,
    val visits: List<Visit>? = null,
    val contentFormats: List<String>? = null,
    val room: Room? = null,
    val prerequisiteNotes: String? = null,
) {
    data class Staff(
        val id: Long = 0,
        val firstName: String? = null,
        val lastName: String? = null,
        val imageUrl: String? = null,
        val isMasked: Boolean = false,
    )

    data class Status(val id: Int = 0, val name: String? = null)

    data class Visit(val siteVisitId: Long = 0, val livestreamLink: String? = null)

    data class Room(val name: String? = null)
}
