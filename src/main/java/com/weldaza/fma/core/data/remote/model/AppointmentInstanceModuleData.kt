package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the module data for an appointment instance.
 *
 * This data class holds information about a specific appointment instance, including its date, time, location, and staff.
 *
 * @property appointmentInstanceId The ID of this appointment instance, if available.
 * @property name The name of the appointment.
 * @property date The date of the appointment instance.
 * @property startTime The start time of the appointment instance.
 * @property durationInMinutes The duration of the appointment instance in minutes.
 * @property location The location where the appointment is held.
 * @property staff The staff member associated with the appointment.
 */
data class AppointmentInstanceModuleData (
    @SerializedName(value = "appointmentId")
    val appointmentInstanceId:Long?,
    @SerializedName(value = "name")
    val name:String?,
    @SerializedName(value = "date")
    val date:String?,
    @SerializedName(value = "startTime")
    val startTime:String?,
    @SerializedName(value = "durationInMinutes")
    val durationInMinutes:Int?,
    @SerializedName(value = "location")
    val location:HomeLocation?,
    @SerializedName(value = "staff")
    val staff:Staff?
)
