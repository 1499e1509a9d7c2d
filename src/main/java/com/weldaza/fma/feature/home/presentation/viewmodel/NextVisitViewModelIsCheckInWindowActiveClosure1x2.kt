package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.fma.feature.home.presentation.EnrollmentState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import app.model.ClassTiming
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Calculates the intermediary values derived from the next visit and recalculates whether the check-in window
 * is active.
 */
internal class NextVisitViewModelIsCheckInWindowActiveClosure1x2(
    private val isBooked: AtomicReference<Boolean?>,
    private val remainingTimeToStartInMinutes: AtomicReference<Int?>,
    private val isClassInProgress: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val checkInWindowInMinutes: AtomicReference<Int?>,
) : (NextVisitState) -> Unit {
    override fun invoke(state: NextVisitState) {
        val enrollmentState = state.enrollmentState
        isBooked.set(enrollmentState is EnrollmentState.Booked)

        val dateTime = state.dateTime
        // Calculate the number of minutes that remain until the start of the current item (class/appointment).
        // These will be sub-zero if the start time has already passed.
        remainingTimeToStartInMinutes.set(
            when (dateTime) {
                is ClassTiming.Unscheduled -> 0
                is ClassTiming.Scheduled -> ChronoUnit.MINUTES.between(ZonedDateTime.now(), dateTime.startTime).toInt()
            }
        )
        isClassInProgress.set(
            when (dateTime) {
                is ClassTiming.Unscheduled -> false
                is ClassTiming.Scheduled -> ZonedDateTime.now().let { now -> now.isAfter(dateTime.startTime) && now.isBefore(dateTime.endTime) }
            }
        )

        liveData.value = NextVisitViewModel.calculateCheckInWindowActive(
            isBooked,
            remainingTimeToStartInMinutes,
            checkInWindowInMinutes,
            isClassInProgress,
        )
    }
}
