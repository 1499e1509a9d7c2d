/*
 * Requests one page of a user's visits from the visits API and turns each returned visit into a
 * VisitEntity. The response's total count is passed on with the mapped page, and toVisitEntity
 * decides from the program type whether a visit carries class details, appointment details or
 * none.
 */
package com.weldaza.fma.core.data

import app.model.Address
import app.model.AppointmentVisitDetails
import app.model.CancellabilityStatus
import app.model.ClassTiming
import app.model.ClassVisitDetailsEntity
import app.model.LivestreamInfo
import app.model.LocationInfo
import app.model.ResultState
import app.model.StaffEntity
import app.model.StaffState
import app.model.VisitEntity
import app.repository.UserVisitsRepository
import app.visits.VisitsPage
import app.visits.VisitsRequest
import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.core.data.remote.model.UserVisitsResponse
import com.weldaza.fma.core.data.remote.model.Waitlisting
import com.weldaza.fma.core.data.remote.service.UserVisitsApi
import com.weldaza.fma.feature.profile.presentation.RatingState
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The user's visits from the REST API, a page per request. */
class UserVisitsRepositoryImpl(private val api: UserVisitsApi) : UserVisitsRepository {

    override suspend fun getUserVisits(request: VisitsRequest): Flow<VisitsPage> = flow {
        // Optional start and end bounds are sent as ISO offset date-time text, and the visit
        // status as its enum constant name.
        val response = api.getVisits(
            userId = request.identityUserId,
            ownerId = request.ownerId,
            upcomingStartDate = request.upcomingStartDate?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            historyEndDate = request.historyEndDate?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            includeClasses = request.includeClasses,
            includeAppointments = request.includeAppointments,
            includeEnrollments = request.includeEnrollments,
            includeWaitlist = request.includeWaitlist,
            visitStatus = request.visitStatus.name,
            pageIndex = request.pageIndex,
            itemsOnPage = request.itemsOnPage,
        )
        emit(VisitsPage(response.totalCount, response.visits.map { it.toVisitEntity() }))
    }
}

private fun UserVisitsResponse.UserVisit.toVisitEntity(): VisitEntity {
    // ZoneId.of throws for an unknown zone id, so one bad visit fails the whole page.
    val zone = ZoneId.of(timeZone)
    // Unknown or differently cased program type names fall back to OTHER rather than failing.
    val programType = ProgramType.values().firstOrNull { it.name == programType } ?: ProgramType.OTHER
    // Unlike the program type, valueOf throws on any status name that is not a constant.
    val cancellability = CancellabilityStatus.valueOf(cancellabilityStatus)
    val staffEntity = staff?.let { StaffEntity(it.id, "${it.firstName} ${it.lastName}", it.firstName, it.lastName, imageUrl = it.imageUrl) }
    // Start and end keep their instant but are shown in the studio's zone: a start at 15:00 UTC in
    // a zone five hours behind reads 10:00.
    return VisitEntity(
        programType = programType,
        name = name,
        description = description.orEmpty(),
        siteVisitId = id,
        dateTime = ClassTiming.Scheduled(
            ZonedDateTime.parse(startDateTime).withZoneSameInstant(zone),
            ZonedDateTime.parse(endDateTime).withZoneSameInstant(zone),
        ),
        location = LocationInfo(siteId, locationId, 0L, locationName, Address("", "", "", "", ""), "", "", zone),
        staffState = when {
            // No staff means Unassigned even when the substitute flag is set.
            staffEntity == null -> StaffState.Unassigned
            substituteStaff -> StaffState.Substitute(staffEntity)
            else -> StaffState.Assigned(staffEntity)
        },
        maskStaff = false,
        details = when (programType) {
            // Classes without waitlisting data get Waitlisting(0, 0), and a missing livestream URL
            // gives LivestreamInfo.None.
            ProgramType.CLASS -> ResultState.ClassVisit(
                ClassVisitDetailsEntity(
                    classId = classId,
                    classInstanceId = classInstanceId,
                    signedIn = signedIn,
                    substituteStaff = substituteStaff,
                    waitlisting = waitlisting ?: Waitlisting(0, 0),
                    totalReviews = totalReviews,
                    averageReviewRating = averageReviewRating,
                    cancellabilityStatus = cancellability,
                    contentFormatEntity = livestreamUrl?.let(LivestreamInfo::Livestream) ?: LivestreamInfo.None,
                )
            )
            // Appointments keep only the visit id and cancellability; every other program type has
            // no details.
            ProgramType.APPOINTMENT -> ResultState.Appointment(AppointmentVisitDetails(id, cancellability))
            else -> ResultState.Empty
        },
        ratingState = RatingState.None,
    )
}
