/*
 * Holds one class instance's module data as Gson reads it from JSON, each property filled from the
 * key named in its SerializedName annotation. Every property is nullable, so a missing key leaves
 * null.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "bookableStatus" fills bookabilityStatus, so Gson reads keys from the annotation
 * strings, not from the property names.
 */
data class ClassInstanceModuleData(
    @SerializedName("classInstanceId")
    val classInstanceId: Long?,

    @SerializedName("contentFormats")
    val contentFormats: List<String>?,

    @SerializedName("livestreamMeetingLink")
    val livestreamMeetingLink: String?,

    @SerializedName("programType")
    val programType: String?,

    @SerializedName("bookableStatus")
    val bookabilityStatus: Status?,

    @SerializedName("waitlisting")
    val waitlisting: Waitlisting?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("date")
    val date: String?,

    @SerializedName("startTime")
    val startTime: String?,

    @SerializedName("durationInMinutes")
    val durationInMinutes: Int?,

    @SerializedName("location")
    val location: HomeLocation?,

    @SerializedName("staff")
    val staff: Staff?
)
