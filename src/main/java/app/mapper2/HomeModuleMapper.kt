/*
 * Turns each server home-module payload into the home screen's item, replacing nulls with empty
 * strings, zeros or neutral states. Class and appointment instances are first reduced to a shared
 * Instance, whose timing comes from timing(). That lets nextVisit and lastVisit build their states
 * the same way for both kinds of visit. Dates and times are read in the location's zone, falling
 * back to today and the device zone when data is missing.
 */
package app.mapper2

import app.model.ClassTiming
import app.model.HomeModuleItem
import app.model.LivestreamInfo
import app.time.getShortTime
import app.time.getShortWeekdayDate
import app.time.getZoneFormatter
import com.weldaza.fma.core.data.remote.model.AppointmentInstanceModuleData
import com.weldaza.fma.core.data.remote.model.ClassInstanceModuleData
import com.weldaza.fma.core.data.remote.model.HomeLocation
import com.weldaza.fma.core.data.remote.model.HomeModuleData
import com.weldaza.fma.core.data.remote.model.Staff
import com.weldaza.fma.core.data.remote.model.VisitReviewModuleData
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.EnrollmentState
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.SpotReservationState
import com.weldaza.fma.feature.home.presentation.VisitType
import model.ActivityVideo
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/** The server's home modules as the home screen's items; null for a module type the app does not know. */
object HomeModuleMapper {

    /**
     * One branch per module type with no else, so the when must cover every HomeModuleData case
     * and a new case has to be added here. Unknown is the only case that yields null.
     */
    fun toHomeModuleItem(data: HomeModuleData): HomeModuleItem? = when (data) {
        is HomeModuleData.WelcomeMessage -> HomeModuleItem.CustomMessage(data.title.orEmpty(), data.body.orEmpty())
        is HomeModuleData.NextClassVisit -> HomeModuleItem.NextVisit(
            nextVisit(data.visitId, VisitType.CLASS, data.enrollmentStatus, data.cancellabilityStatus, data.scheduleInstance?.let(::classInstance))
        )
        is HomeModuleData.NextAppointmentVisit -> HomeModuleItem.NextVisit(
            nextVisit(data.visitId, VisitType.APPOINTMENT, data.enrollmentStatus, data.cancellabilityStatus, data.scheduleInstance?.let(::appointmentInstance))
        )
        is HomeModuleData.NoUpcomingVisit -> HomeModuleItem.NoUpcomingVisit
        is HomeModuleData.UpcomingClasses -> HomeModuleItem.UpcomingClasses(
            data.classes.orEmpty().map {
                // referenceId is always 0, and a missing instance or site id also becomes 0. The
                // date goes through the same timing as visits, so a class with no start time
                // appears as unscheduled on its date.
                HomeModuleItem.UpcomingClass(
                    id = it.classInstanceId ?: 0,
                    referenceId = 0,
                    siteId = it.location?.siteId ?: 0,
                    name = it.name.orEmpty(),
                    dateTime = timing(it.date, it.startTime, it.durationInMinutes, it.location),
                    staffName = it.staff.fullName(),
                )
            },
            data.hasMoreClasses ?: false,
        )
        is HomeModuleData.LastClassVisit -> HomeModuleItem.LastVisit(
            lastVisit(data.visitId, VisitType.CLASS, data.review, data.scheduleInstance?.let(::classInstance))
        )
        is HomeModuleData.LastAppointmentVisit -> HomeModuleItem.LastVisit(
            lastVisit(data.visitId, VisitType.APPOINTMENT, data.review, data.scheduleInstance?.let(::appointmentInstance))
        )
        is HomeModuleData.NewVideos -> HomeModuleItem.Videos(
            data.videos.orEmpty().map {
                // Missing text becomes an empty string and a missing duration becomes 0 seconds.
                // The name field carries the category name.
                ActivityVideo(
                    id = it.videoId.orEmpty(),
                    title = it.title.orEmpty(),
                    durationSeconds = it.durationInSeconds ?: 0,
                    thumbnailUrl = it.imageUrl.orEmpty(),
                    instructor = it.instructorName.orEmpty(),
                    name = it.categoryName.orEmpty(),
                    difficulty = it.difficulty.orEmpty(),
                )
            }
        )
        // Matched by equality rather than with is, as a single object.
        HomeModuleData.Unknown -> null
    }

    /** What a class and an appointment instance have in common. */
    private class Instance(
        val id: Long?,
        val name: String?,
        val timing: ClassTiming,
        val location: HomeLocation?,
        val staff: Staff?,
        val durationInMinutes: Int?,
        val livestream: LivestreamInfo,
    )

    /**
     * Unlike appointments, class instances carry content formats, which are turned into a
     * LivestreamInfo here.
     */
    private fun classInstance(it: ClassInstanceModuleData) = Instance(
        it.classInstanceId, it.name, timing(it.date, it.startTime, it.durationInMinutes, it.location), it.location,
        it.staff, it.durationInMinutes,
        when {
            /**
             * Order matters. No formats, or formats that include InPerson, give None even when a
             * livestream format is also present.
             */
            it.contentFormats.isNullOrEmpty() || it.contentFormats.contains("InPerson") -> LivestreamInfo.None
            /**
             * Only this exact livestream format gives Livestream, and any other format gives
             * ExternalLivestream. A missing meeting link becomes an empty string.
             */
            it.contentFormats.contains("Livestream:Lorrenor") -> LivestreamInfo.Livestream(it.livestreamMeetingLink.orEmpty())
            else -> LivestreamInfo.ExternalLivestream(it.livestreamMeetingLink.orEmpty())
        },
    )

    /**
     * Appointments never carry a livestream.
     */
    private fun appointmentInstance(it: AppointmentInstanceModuleData) = Instance(
        it.appointmentInstanceId, it.name, timing(it.date, it.startTime, it.durationInMinutes, it.location), it.location,
        it.staff, it.durationInMinutes, LivestreamInfo.None,
    )

    // The date is yyyy-MM-dd and the time HH:mm in the location's time zone; a class with no time is unscheduled
    private fun timing(date: String?, startTime: String?, durationInMinutes: Int?, location: HomeLocation?): ClassTiming {
        // LocalDate.parse expects yyyy-MM-dd and throws on any other form. A missing date falls
        // back to today in the device's default zone, not the location's zone.
        val day = date?.let(LocalDate::parse) ?: LocalDate.now()
        // ZoneId.of throws for an unknown id. A missing location or zone id uses the device zone.
        val zone = location?.timeZoneId?.let(ZoneId::of) ?: ZoneId.systemDefault()
        // With no start time the result is Unscheduled for the day. For example, a start of 18:30
        // with a duration of 45 becomes a Scheduled span from 18:30 to 19:15 in that zone.
        val start = startTime?.let { day.atTime(LocalTime.parse(it)).atZone(zone) } ?: return ClassTiming.Unscheduled(day)
        // A missing duration gives a zero-length span, with the end equal to the start.
        return ClassTiming.Scheduled(start, start.plusMinutes((durationInMinutes ?: 0).toLong()))
    }

    /**
     * Joins only the parts that are present with a space. A single name is used alone, and a null
     * staff or no names gives an empty string.
     */
    private fun Staff?.fullName() = listOfNotNull(this?.firstName, this?.lastName).joinToString(" ")

    /**
     * An enrollmentStatus of SignedIn maps to CheckedIn, and any other value, null included, maps
     * to Booked. Cancellability strings other than the three known ones become UNKNOWN. With no
     * instance, the visit gets zero ids, empty text, no livestream and an unscheduled today. The
     * spot reservation is never read from the data and is always Unreserved.
     */
    private fun nextVisit(visitId: Long?, type: VisitType, enrollmentStatus: String?, cancellability: String?, instance: Instance?) =
        NextVisitState(
            visitId = visitId ?: 0,
            type = type,
            instanceId = instance?.id ?: 0,
            contentFormat = instance?.livestream ?: LivestreamInfo.None,
            name = instance?.name.orEmpty(),
            locationName = instance?.location?.locationName.orEmpty(),
            dateTime = instance?.timing ?: ClassTiming.Unscheduled(LocalDate.now()),
            siteId = instance?.location?.siteId ?: 0,
            staffImageUrl = instance?.staff?.imageUrl,
            enrollmentState = if (enrollmentStatus == "SignedIn") EnrollmentState.CheckedIn else EnrollmentState.Booked,
            cancellationState = when (cancellability) {
                "EarlyCancellable" -> VisitCancellationState.EARLY_CANCELLABLE
                "LateCancellable" -> VisitCancellationState.LATE_CANCELLABLE
                "NotCancellable" -> VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE
                else -> VisitCancellationState.UNKNOWN
            },
            spotReservationState = SpotReservationState.Unreserved,
            staffName = instance?.staff.fullName(),
        )

    /**
     * Date and time are shown only for a Scheduled instance. An unscheduled or missing instance
     * leaves both strings empty, which also empties metricsDisplayDate.
     */
    private fun lastVisit(visitId: Long?, type: VisitType, review: VisitReviewModuleData?, instance: Instance?): LastVisitState {
        val start = (instance?.timing as? ClassTiming.Scheduled)?.startTime
        val date = start?.format(getShortWeekdayDate()).orEmpty()
        val time = start?.format(getShortTime()).orEmpty()
        // dateTime joins whichever of date and time are non-empty with a middle dot, so an
        // unscheduled visit gets an empty string rather than a stray separator. The time-with-zone
        // text appends getZoneFormatter's zone name to the time, and is empty without a start.
        return LastVisitState(
            visitId = visitId ?: 0,
            type = type,
            siteId = instance?.location?.siteId ?: 0,
            instanceId = instance?.id ?: 0,
            staffImageUrl = instance?.staff?.imageUrl,
            name = instance?.name.orEmpty(),
            dateTime = listOf(date, time).filter { it.isNotEmpty() }.joinToString(" · "),
            reviewId = review?.reviewId,
            reviewRating = review?.rating,
            reviewBody = review?.body,
            spotReservationState = SpotReservationState.Unreserved,
            durationInMinutes = instance?.durationInMinutes ?: 0,
            metricsDisplayDate = date,
            metricsDisplayTimeWithZone = start?.let { "$time ${it.format(getZoneFormatter())}" }.orEmpty(),
        )
    }
}
