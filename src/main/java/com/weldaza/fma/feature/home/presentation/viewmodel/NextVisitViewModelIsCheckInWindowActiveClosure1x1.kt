/*
 * Records a new check-in window length in minutes, then publishes a recalculated
 * check-in-window-active flag through the MediatorLiveData. The AtomicReference inputs are passed
 * in rather than created here, so any other holder of the same references sees the stored length.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores the new check-in window length and recalculates whether the check-in window is active.
 */
internal class NextVisitViewModelIsCheckInWindowActiveClosure1x1(
    private val checkInWindowInMinutes: AtomicReference<Int?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val isBooked: AtomicReference<Boolean?>,
    private val remainingTimeToStartInMinutes: AtomicReference<Int?>,
    private val isClassInProgress: AtomicReference<Boolean?>,
) : (Int) -> Unit {
    override fun invoke(checkInWindow: Int) {
        // Stored before the calculation so that it reads the new length; swapping the two steps
        // would compute the flag from the previous length.
        checkInWindowInMinutes.set(checkInWindow)
        liveData.value = NextVisitViewModel.calculateCheckInWindowActive(
            isBooked,
            remainingTimeToStartInMinutes,
            checkInWindowInMinutes,
            isClassInProgress,
        )
    }
}
