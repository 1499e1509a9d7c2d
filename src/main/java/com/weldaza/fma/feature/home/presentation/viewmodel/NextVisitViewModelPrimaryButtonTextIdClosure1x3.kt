/*
 * Callback for check-in window changes: it stores whether the window is active, then publishes a
 * recalculated primary button text ID. The other four inputs are read unchanged from the shared
 * references.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores whether the check-in window is active and recalculates the primary button text ID.
 */
internal class NextVisitViewModelPrimaryButtonTextIdClosure1x3(
    private val checkInWindowActive: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val primaryActionActive: AtomicReference<Boolean?>,
    private val isClass: AtomicReference<Boolean?>,
    private val isLivestream: AtomicReference<Boolean?>,
    private val checkedIn: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Stored before calculating; otherwise the published ID would reflect the previous window
        // state.
        checkInWindowActive.set(value)
        liveData.value = NextVisitViewModel.calculatePrimaryButtonTextId(
            primaryActionActive,
            isClass,
            isLivestream,
            checkedIn,
            checkInWindowActive,
        )
    }
}
