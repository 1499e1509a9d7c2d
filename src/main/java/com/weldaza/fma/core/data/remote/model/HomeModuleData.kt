/*
 * Defines the data shapes for home screen modules as Gson-mapped classes, one subclass per module
 * kind. Every subclass except Unknown has a companion TYPE_KEY string that names its module kind.
 * All mapped fields are nullable, so a missing JSON field shows up as null rather than failing.
 * Nested schedule, review and video payloads are held in their own model types.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Because the class is sealed, all subclasses are declared here, so a `when` over HomeModuleData
 * can be exhaustive without an else branch.
 */
sealed class HomeModuleData {

    data class WelcomeMessage(
        @SerializedName("title")
        val title: String?,
        @SerializedName("body")
        val body: String?
    ) : HomeModuleData() {
        companion object {
            /**
             * The TYPE_KEY values are compile-time constants, so they can be used as `when` branch
             * labels; each one differs from the others in this class.
             */
            const val TYPE_KEY = "welcome-message"
        }
    }

    /**
     * The class and appointment variants have the same visitId and review fields but differ in the
     * type of scheduleInstance.
     */
    data class LastClassVisit(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("review")
        val review: VisitReviewModuleData?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: ClassInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "last-class-visit"
        }
    }

    data class LastAppointmentVisit(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("review")
        val review: VisitReviewModuleData?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: AppointmentInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "last-appointment-visit"
        }
    }

    /**
     * The enrollment and cancellability statuses are kept as raw strings, so any value the server
     * sends is accepted unchanged.
     */
    data class NextClassVisit(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("enrollmentStatus")
        val enrollmentStatus: String?,
        @SerializedName("cancellabilityStatus")
        val cancellabilityStatus: String?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: ClassInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "upcoming-class-visit"
        }
    }

    data class NextAppointmentVisit(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("enrollmentStatus")
        val enrollmentStatus: String?,
        @SerializedName("cancellabilityStatus")
        val cancellabilityStatus: String?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: AppointmentInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "upcoming-appointment-visit"
        }
    }

    data class NoUpcomingVisit(
        val noop: Unit
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "no-upcoming-visits"
        }
    }

    /**
     * hasMoreClasses is read separately from the classes list, and either one can be null when
     * absent.
     */
    data class UpcomingClasses(
        @SerializedName("hasMoreClasses")
        val hasMoreClasses: Boolean?,
        @SerializedName("classes")
        val classes: List<ClassInstanceModuleData>?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "upcoming-classes"
        }
    }

    data class NewVideos(
        @SerializedName("videos")
        val videos: List<VideoModuleData>?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "new-videos"
        }
    }

    /**
     * Unknown holds no fields and no TYPE_KEY.
     */
    object Unknown : HomeModuleData()
}
