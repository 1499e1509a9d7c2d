/*
 * Stand-in for the maker's com.mindbodyonline.domain.ClassTypeObject (a class or an enrollment day as the Connect API
 * gives it, filled from JSON by Gson), which cannot be had: the fields the app reads and sets, and the times they
 * mean. dateString is "MM/dd/yyyy", the times "HH:mm:ss", in the location's time zone. Parcelled field by field;
 * each subclass has its own CREATOR so that it comes back as itself.
 */
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.weldaza.fma.core.data.remote.model.Room
import com.weldaza.fma.core.data.remote.model.Status
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

abstract class ClassTypeObject : Parcelable {
    var id: Int = 0
    var programId: Int = 0
    var classTypeId: Int = 0
    var classDescriptionId: Int = 0
    var name: String? = null
    var description: String? = null
    var capacity: Int = 0
    var numberRegistered: Int = 0
    var location: Location = Location()
    var dateString: String? = null
    var startTimeString: String? = null
    var endTimeString: String? = null
    var staff: Staff? = null
    @SerializedName("substitute")
    var isSubstitute: Boolean = false
    @SerializedName("isCanceled")
    var isCancelled: Boolean = false
    var status: Status? = null
    var waitlistID: Long? = null
    var waitlistPosition: Int? = null
    var visits: Array<Visit>? = null
    var room: Room? = null
    var originalBookabilityStatusId: Int = 0
    var contentFormats: Array<String> = emptyArray()
        private set

    fun setContentFormats(vararg formats: String) {
        contentFormats = arrayOf(*formats)
    }

    /** No start time: the class is on its day, at a time to be decided. */
    val isClassTimeTBD: Boolean
        get() = startTimeString.isNullOrEmpty()

    val startDateTime: ZonedDateTime?
        get() = at(startTimeString ?: "00:00:00")

    val endDateTime: ZonedDateTime?
        get() = at(endTimeString ?: startTimeString ?: "00:00:00")

    val startDate: Date?
        get() = startDateTime?.let { Date.from(it.toInstant()) }

    val endDate: Date?
        get() = endDateTime?.let { Date.from(it.toInstant()) }

    private fun at(time: String): ZonedDateTime? {
        val day = dateString?.let { LocalDate.parse(it.take(10), DateTimeFormatter.ofPattern("MM/dd/yyyy")) } ?: return null
        val zone = location.timezoneId?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        return day.atTime(LocalTime.parse(time)).atZone(zone)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(id, programId, classTypeId, classDescriptionId, name, description, capacity, numberRegistered, location,
            dateString, startTimeString, endTimeString, staff, isSubstitute, isCancelled, status, waitlistID,
            waitlistPosition, visits, room, originalBookabilityStatusId, contentFormats).forEach(dest::writeValue)
    }

    /** Reads the fields [writeToParcel] wrote. */
    @Suppress("UNCHECKED_CAST")
    protected fun readFrom(source: Parcel): ClassTypeObject = apply {
        val loader = ClassTypeObject::class.java.classLoader
        fun <T> next(): T = source.readValue(loader) as T
        id = next(); programId = next(); classTypeId = next(); classDescriptionId = next(); name = next()
        description = next(); capacity = next(); numberRegistered = next(); location = next(); dateString = next()
        startTimeString = next(); endTimeString = next(); staff = next(); isSubstitute = next(); isCancelled = next()
        status = next(); waitlistID = next(); waitlistPosition = next()
        visits = next<Array<Any?>?>()?.map { it as Visit }?.toTypedArray()
        room = next(); originalBookabilityStatusId = next(); contentFormats = next()
    }
}
