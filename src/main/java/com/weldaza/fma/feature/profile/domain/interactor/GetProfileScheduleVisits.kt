/*
 * Builds the profile schedule list by combining previous visits, which get a rating state from the
 * reviews and gym settings, with upcoming visits, and re-emits whenever any source flow emits. If
 * a selected subscriber client id exists, spot reservations are looked up for class visits and the
 * confirmed ones are written onto those visits' class details in place. The emitted list holds
 * upcoming visits first, or one Empty upcoming placeholder, followed by all previous visits.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.mapping2.toUserId
import app.model.ResultState
import app.model.UseCase2
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.mindbodyonline.domain.ProgramType
import com.mindbodyonline.syrenix.domain.ClassInstanceId
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ClassLocationId
import com.mindbodyonline.syrenix.domain.SpotReservation
import com.mindbodyonline.syrenix.domain.ClassSiteId
import com.mindbodyonline.syrenix.domain.usecase.GetReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import params2.GetVisitsParam

class GetProfileScheduleVisits(
    private val getGymSettings: GetGymSettings,
    private val getUpcomingVisits: GetUpcomingVisits,
    private val getPreviousVisits: GetPreviousVisits,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getReservation: GetReservation,
    private val getReviews: GetReviews,
) :
    UseCase2<Unit, List<VisitEntityPresentationState>> {
    override fun invoke(param: Unit?): Flow<List<VisitEntityPresentationState>> =
        combine(
            getPreviousVisits(PREVIOUS_PARAMS)
                .combine(getReviews()) { beforeFut, reviewsFut ->
                    beforeFut.onEach { visit ->
                        val visitId = when (val details = visit.details) {
                            is ResultState.Appointment -> details.appointment.visitId
                            else -> visit.siteVisitId
                        }

                        // A visit can be rated only when gym settings exist with reviewsEnabled
                        // true and its visitId is non-zero. Appointments use the appointment's
                        // visitId and other visits use siteVisitId. A null settings result,
                        // disabled reviews or an id of 0 all give NotEligible.
                        visit.ratingState = if (getGymSettings()?.reviewsEnabled == true && visitId != 0L) {
                            // Rated wraps the first review whose visitId matches, and Unrated
                            // means no review matched.
                            reviewsFut.firstOrNull { it.visitId == visitId }
                                ?.let(RatingState::Rated)
                                ?: RatingState.Unrated
                        } else {
                            RatingState.NotEligible
                        }
                    }
                },
            getUpcomingVisits(UPCOMING_PARAMS)
        ) { before, after ->
            getSelectedSubscriberClientId()?.let { clientId ->
                val classesById = (after + before)
                    .filter { it.programType == ProgramType.CLASS }
                    .mapNotNull { visit ->
                        val screen = (visit.details as? ResultState.ClassVisit)?.classDetails
                        // Only CLASS visits whose details are a ClassVisit are kept, so other
                        // visits never receive a spot reservation.
                        if (screen != null) {
                            screen to visit.location
                        } else {
                            null
                        }
                    }
                    .map { ClassInstanceId(it.first.classInstanceId.toString()) to it }
                    .toMap()
                // toMap keeps the last pair for each key, so because the list is after + before, a
                // previous visit overrides an upcoming one with the same class instance id. An
                // empty map skips the reservation lookup entirely.
                if (classesById.isNotEmpty()) {
                    // A failed reservation lookup leaves the visits without spot reservations
                    val reservations: Map<ClassInstanceId, SpotReservation> = try {
                        val clientIdValue = clientId.toUserId()
                        // Each class instance is paired with its location and site ids, and the
                        // third ClassLocation argument is left null.
                        val schedule = classesById.mapValues { (_, pair) ->
                            ClassLocation(
                                ClassLocationId(pair.second.locationId.toString()),
                                ClassSiteId(pair.second.siteId.toString()),
                                null,
                            )
                        }
                        getReservation.getReservations(clientIdValue, schedule)
                    } catch (e: Exception) {
                        emptyMap()
                    }
                    // Only CONFIRMED reservations are kept, and ids with no matching class are
                    // ignored. The class details object is the one held by the visit, so the Visit
                    // states built below carry the reservation.
                    reservations
                        .filter { (_, spotReservation) -> spotReservation.status == SpotReservation.Status.CONFIRMED }
                        .forEach { (id, reservation) ->
                            classesById[id]?.first?.spotReservation = reservation
                        }
                }
            }

            // Previous visits are appended even when empty, and only the upcoming side gets an
            // Empty placeholder.
            mutableListOf<VisitEntityPresentationState>().apply {
                if (after.isNotEmpty()) addAll(after.map { VisitEntityPresentationState.Visit(it, direction = VisitEntityDirection.UPCOMING) })
                else add(VisitEntityPresentationState.Empty(direction = VisitEntityDirection.UPCOMING))
                addAll(before.map { VisitEntityPresentationState.Visit(it, direction = VisitEntityDirection.PREVIOUS) })
            }
        }

    companion object {
        /**
         * The upcoming and previous parameter sets differ only in the first boolean flag and the
         * direction.
         */
        private val UPCOMING_PARAMS = GetVisitsParam(
            7,
            1,
            true, true, true, true,
            VisitEntityDirection.UPCOMING
        )

        private val PREVIOUS_PARAMS = GetVisitsParam(
            7,
            1,
            false, true, true, true,
            VisitEntityDirection.PREVIOUS
        )
    }
}
