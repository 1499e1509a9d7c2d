package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName as c_2

sealed class HomeModuleData {

    data class WelcomeMessage(
        @c_2("title")
        val title: String?,
        @c_2("body")
        val body: String?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "welcome-message"
        }
    }

    data class LastClassVisit(
        @c_2("visitId")
        val visitId: Long?,
        @c_2("review")
        val review: VisitReviewModuleData?,
        @c_2("scheduleInstance")
        val scheduleInstance: ClassInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "last-class-visit"
        }
    }

    data class LastAppointmentVisit(
        @c_2("visitId")
        val visitId: Long?,
        @c_2("review")
        val review: VisitReviewModuleData?,
        @c_2("scheduleInstance")
        val scheduleInstance: AppointmentInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "last-appointment-visit"
        }
    }

    data class NextClassVisit(
        @c_2("visitId")
        val visitId: Long?,
        @c_2("enrollmentStatus")
        val enrollmentStatus: String?,
        @c_2("cancellabilityStatus")
        val cancellabilityStatus: String?,
        @c_2("scheduleInstance")
        val scheduleInstance: ClassInstanceModuleData?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "upcoming-class-visit"
        }
    }

    data class NextAppointmentVisit(
        @c_2("visitId")
        val visitId: Long?,
        @c_2("enrollmentStatus")
        val enrollmentStatus: String?,
        @c_2("cancellabilityStatus")
        val cancellabilityStatus: String?,
        @c_2("scheduleInstance")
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

    data class UpcomingClasses(
        @c_2("hasMoreClasses")
        val hasMoreClasses: Boolean?,
        @c_2("classes")
        val classes: List<ClassInstanceModuleData>?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "upcoming-classes"
        }
    }

    data class NewVideos(
        @c_2("videos")
        val videos: List<VideoModuleData>?
    ) : HomeModuleData() {
        companion object {
            const val TYPE_KEY = "new-videos"
        }
    }

    object Unknown : HomeModuleData()
}
