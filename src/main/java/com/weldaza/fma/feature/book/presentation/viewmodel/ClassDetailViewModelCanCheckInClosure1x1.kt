/*
 * Stores the sign-in window from each NorvoRa value, then republishes whether check-in is allowed.
 * That check also reads the booked, checked-in, time-to-start and in-progress references, which
 * other callbacks keep up to date.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelCanCheckInClosure1x1(
    private val checkInWindowInMinutes: AtomicReference<Int?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val isCheckedIn: AtomicReference<Boolean?>,
    private val isBooked: AtomicReference<Boolean?>,
    private val remainingTimeToStartInMinutes: AtomicReference<Int?>,
    private val isClassInProgress: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    override fun invoke(norvoRa: NorvoRa) {
        // The window is set first so that checkSpotInRange reads the new value.
        checkInWindowInMinutes.set(norvoRa.classSignInWindowMin)
        liveData.value = ClassDetailViewModel.checkSpotInRange(
            isCheckedIn, isBooked, remainingTimeToStartInMinutes, checkInWindowInMinutes, isClassInProgress
        )
    }
}
