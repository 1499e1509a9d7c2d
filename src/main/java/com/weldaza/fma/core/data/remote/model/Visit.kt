package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a site visit or appointment.
 *
 * @property appointmentDetails Specific details when the visit is an appointment.
 * @property assistants Additional staff members assigned to assist.
 * @property classVisitDetails Specific details when the visit is a class visit.
 * @property dateValue Visit date as a raw API string.
 * @property description Optional detailed description of the visit.
 * @property endTimeValue Visit end time as a raw API string.
 * @property location Where the visit takes place.
 * @property maskStaff Whether staff identity should be masked.
 * @property name Visit name or title.
 * @property programTypeValue Raw program type string returned by the API.
 * @property seriesUsed Series used for this visit, if applicable.
 * @property siteVisitId Identifier of the site visit itself.
 * @property staff Primary staff member associated with the visit.
 * @property startTimeValue Visit start time as a raw API string.
 * @property userId Identifier of the user associated with this visit.
 */
data class Visit(
    @SerializedName(value = "AppointmentDetails", alternate = ["appointmentDetails"])
    val appointmentDetails: AppointmentDetails? = null,

    @SerializedName(value = "Assistants", alternate = ["assistants"])
    val assistants: List<Staff>? = null,

    @SerializedName(value = "ClassVisitDetails", alternate = ["classVisitDetails"])
    val classVisitDetails: ClassVisitDetails? = null,

    @SerializedName(value = "Date", alternate = ["date"])
    val dateValue: String? = null,

    @SerializedName(value = "Description", alternate = ["description"])
    val description: String? = null,

    @SerializedName(value = "EndTime", alternate = ["endTime"])
    val endTimeValue: String? = null,

    @SerializedName(value = "Location", alternate = ["location"])
    val location: Location? = null,

    @SerializedName(value = "MaskStaff", alternate = ["maskStaff"])
    val maskStaff: Boolean? = null,

    @SerializedName(value = "Name", alternate = ["name"])
    val name: String? = null,

    @SerializedName(value = "ProgramType", alternate = ["programType"])
    val programTypeValue: String? = null,

    @SerializedName(value = "SeriesUsed", alternate = ["seriesUsed"])
    val seriesUsed: String? = null,

    @SerializedName(value = "SiteVisitId", alternate = ["siteVisitId"])
    val siteVisitId: Long? = null,

    @SerializedName(value = "Staff", alternate = ["staff"])
    val staff: Staff? = null,

    @SerializedName(value = "StartTime", alternate = ["startTime"])
    val startTimeValue: String? = null,

    @SerializedName(value = "UserId", alternate = ["userId"])
    val userId: Long? = null,
)
