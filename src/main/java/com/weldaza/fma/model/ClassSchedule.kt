/*
 * Models one scheduled class offering: its classes, enrolled clients, the weekdays it runs and raw
 * date and time strings. It derives parsed dates, times and weekday maps from those strings and
 * flags once, at construction. Builder fills gaps with empty lists and false flags before
 * constructing. writeToParcel and Creator.createFromParcel share one field order, with marker ints
 * before semesterId, id and location, so a change to either must be mirrored in the other.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.feature.common.text.StringUtils
import com.weldaza.fma.util.DateTimeFormats
import dateformat.DateFormats
import java.io.Serializable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * As a data class, equality, hashCode and copy use only these constructor values; the properties
 * below are recomputed from them by each new instance.
 */
data class ClassSchedule(
     val classes: List<ClassData>,
     val clients: List<Client>,
     val messages: List<String>,
     val action: String? = null,
     val semesterId: Int? = null,
     val id: Int? = null,
     val isAvailable: Boolean,
     val classDescription: ClassDescription? = null,
     val daySunday: Boolean,
     val dayMonday: Boolean,
     val dayTuesday: Boolean,
     val dayWednesday: Boolean,
     val dayThursday: Boolean,
     val dayFriday: Boolean,
     val daySaturday: Boolean,
     val startDateString: String? = null,
     val endDateString: String? = null,
     val startTimeString: String? = null,
     val endTimeString: String? = null,
     val staff: Staff? = null,
     val location: Location? = null
): Serializable, Parcelable {

    /**
     * Each legacy date value is parsed from its matching string with ISO_DATETIME_FORMAT; a null
     * string yields null without calling the parser.
     */
    val startDate = startDateString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    val endDate = endDateString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    val startTime = startTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    val endTime = endTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    /**
     * The java.time values parse the same strings with ISO_DATE_TIME, so even the time strings are
     * expected in full date-time form and only their date or time part is kept.
     */
    val localStartDate: LocalDate? = startDateString?.let { StringUtils.parseLocalDate(it, DateTimeFormatter.ISO_DATE_TIME) }
    val localEndDate: LocalDate? = endDateString?.let { StringUtils.parseLocalDate(it, DateTimeFormatter.ISO_DATE_TIME) }
    val localStartTime: LocalTime? = startTimeString?.let { StringUtils.parseLocalTime(it, DateTimeFormatter.ISO_DATE_TIME) }
    val localEndTime: LocalTime? = endTimeString?.let { StringUtils.parseLocalTime(it, DateTimeFormatter.ISO_DATE_TIME) }
    /**
     * Combines start date and start time, using midnight (LocalTime.MIN) when no time was parsed;
     * it stays null when there is no start date.
     */
    val startDateTime: LocalDateTime? = localStartDate?.atTime( localStartTime ?: LocalTime.MIN)


    /**
     * True when at least one client reports a failed action; an empty client list gives false.
     */
    fun hasFailedAction(): Boolean = clients.any { it.isActionFailed }

    /**
     * A schedule counts as to-be-determined whenever no start time was parsed, whatever the dates
     * say.
     */
    val isTbd: Boolean
        get() = localStartTime == null

    // Day name -> day number (1 = Sunday) for each day the class runs
    val daysOfWeekString: Map<String, Int> = mapOf(
        DateTimeFormats.shortDayName(1) to (if (daySunday) 1 else null),
        DateTimeFormats.shortDayName(2) to (if (dayMonday) 2 else null),
        DateTimeFormats.shortDayName(3) to (if (dayTuesday) 3 else null),
        DateTimeFormats.shortDayName(4) to (if (dayWednesday) 4 else null),
        DateTimeFormats.shortDayName(5) to (if (dayThursday) 5 else null),
        DateTimeFormats.shortDayName(6) to (if (dayFriday) 6 else null),
        DateTimeFormats.shortDayName(7) to (if (daySaturday) 7 else null)
    ).filterValues { it != null }
        .mapValues { it.value ?: 0 }

    /**
     * Built like the short-name map, keyed by full day names: days whose flag is false map to null
     * and are dropped by filterValues, and mapValues only narrows the type, so the 0 fallback is
     * never used. With only dayMonday and dayWednesday set, the map holds two entries, valued 2
     * and 4.
     */
    val fullDaysOfWeekString: Map<String, Int> = mapOf(
        DateTimeFormats.fullDayName(1) to (if (daySunday) 1 else null),
        DateTimeFormats.fullDayName(2) to (if (dayMonday) 2 else null),
        DateTimeFormats.fullDayName(3) to (if (dayTuesday) 3 else null),
        DateTimeFormats.fullDayName(4) to (if (dayWednesday) 4 else null),
        DateTimeFormats.fullDayName(5) to (if (dayThursday) 5 else null),
        DateTimeFormats.fullDayName(6) to (if (dayFriday) 6 else null),
        DateTimeFormats.fullDayName(7) to (if (daySaturday) 7 else null)
    ).filterValues { it != null }
        .mapValues { it.value ?: 0 }

    /**
     * Every field is nullable and mutable so a schedule can be assembled step by step before
     * build.
     */
    class Builder(
         var classes: List<ClassData>? = null,
         var clients: List<Client>? = null,
        var messages: List<String>? = null,
        var action: String? = null,
        var semesterId: Int? = null,
        var id: Int? = null,
        var isAvailable: Boolean? = null,
        var classDescription: ClassDescription? = null,
        var daySunday: Boolean? = null,
        var dayMonday: Boolean? = null,
        var dayTuesday: Boolean? = null,
        var dayWednesday: Boolean? = null,
        var dayThursday: Boolean? = null,
        var dayFriday: Boolean? = null,
        var daySaturday: Boolean? = null,
        var startDateString: String? = null,
        var endDateString: String? = null,
        var startTimeString: String? = null,
        var endTimeString: String? = null,
        var staff: Staff? = null,
        var location: Location? = null
    ) {

        /**
         * Null lists become empty lists and null flags become false through == true; other
         * nullable values pass through unchanged.
         */
        fun build() = ClassSchedule(
                classes = classes ?: emptyList(),
                clients = clients ?: emptyList(),
                messages = messages ?: emptyList(),
                action = action,
                semesterId = semesterId,
                id = id,
                isAvailable = isAvailable == true,
                classDescription = classDescription,
                daySunday = daySunday == true,
                dayMonday = dayMonday == true,
                dayTuesday = dayTuesday == true,
                dayWednesday = dayWednesday == true,
                dayThursday = dayThursday == true,
                dayFriday = dayFriday == true,
                daySaturday = daySaturday == true,
                startDateString = startDateString,
                endDateString = endDateString,
                startTimeString = startTimeString,
                endTimeString = endTimeString,
                staff = staff,
                location = location
            )
    }

    /**
     * Zero declares no special objects such as file descriptors in the parceled data.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Classes are written as a count followed by each entry through writeParcelable, and clients
     * as a count followed by each client's own writeToParcel with no per-item null marker.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest.writeInt(classes.size)
        classes?.forEach {
            writeParcelable(it, flags)
        }
        dest.writeInt(clients.size)
        dest.let { parcel ->
            clients?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        dest.writeStringList(messages)
        dest.writeString(action)
        // A nullable Int is written as 0 alone for null, or as 1 followed by the value, so a
        // present value takes two ints.
        if (semesterId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(semesterId)
        }
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeInt(if (isAvailable) 1 else 0)
        // The description goes through Java serialization, which also handles null.
        writeSerializable(classDescription)
        writeInt(if (daySunday) 1 else 0)
        writeInt(if (dayMonday) 1 else 0)
        writeInt(if (dayTuesday) 1 else 0)
        writeInt(if (dayWednesday) 1 else 0)
        writeInt(if (dayThursday) 1 else 0)
        writeInt(if (dayFriday) 1 else 0)
        writeInt(if (daySaturday) 1 else 0)
        writeString(startDateString)
        writeString(endDateString)
        writeString(startTimeString)
        writeString(endTimeString)
        // writeParcelable records the class name along with the object, so a null staff is allowed
        // here.
        writeParcelable(staff, flags)
        // Location uses its own writeToParcel behind a presence marker, matching the direct
        // Location.CREATOR call when reading.
        if (location == null) {
            writeInt(0)
        } else {
            writeInt(1)
            location.writeToParcel(this, flags)
        }
    }

    class Creator : Parcelable.Creator<ClassSchedule> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them; each list's count is read
         * once when its range is built, before the items.
         */
        override fun createFromParcel(parcel: Parcel): ClassSchedule {
            return with(parcel) {
                // For nullable ints, the second readInt runs only when the marker is nonzero,
                // consuming the value written after the 1.
                ClassSchedule(
                    classes = arrayListOf<ClassData?>().apply {
                        (0 until readInt()).forEach { _ ->
                            add(readParcelable(ClassSchedule::class.java.classLoader))
                        }
                    } as List<ClassData>,
                    clients = arrayListOf<Client>().apply {
                        (0 until readInt()).forEach { _ -> add(Client.CREATOR.createFromParcel(parcel)) }
                    },
                    messages = createStringArrayList()!!,
                    action = readString(),
                    semesterId = if (readInt() == 0) null else readInt(),
                    id = if (readInt() == 0) null else readInt(),
                    isAvailable = readInt() != 0,
                    classDescription = readSerializable() as ClassDescription?,
                    daySunday = readInt() != 0,
                    dayMonday = readInt() != 0,
                    dayTuesday = readInt() != 0,
                    dayWednesday = readInt() != 0,
                    dayThursday = readInt() != 0,
                    dayFriday = readInt() != 0,
                    daySaturday = readInt() != 0,
                    startDateString = readString(),
                    endDateString = readString(),
                    startTimeString = readString(),
                    endTimeString = readString(),
                    staff = readParcelable(ClassSchedule::class.java.classLoader),
                    location = if (readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null
                )
            }
        }

        /**
         * Supplies an empty array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ClassSchedule?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, the form Android looks up by name when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ClassSchedule> = Creator()
    }
}
