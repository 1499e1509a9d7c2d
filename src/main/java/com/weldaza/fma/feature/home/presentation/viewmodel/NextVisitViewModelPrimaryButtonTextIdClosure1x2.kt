/*
 * Callback for checked-in changes: it stores the new value, then publishes a recalculated primary
 * button text ID. The other four inputs are read from the shared references as they stand at call
 * time.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores the checked-in state and recalculates the primary button text ID.
 */
internal class NextVisitViewModelPrimaryButtonTextIdClosure1x2(
    private val checkedIn: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val primaryActionActive: AtomicReference<Boolean?>,
    private val isClass: AtomicReference<Boolean?>,
    private val isLivestream: AtomicReference<Boolean?>,
    private val checkInWindowActive: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Stored first so that the calculation below sees this value rather than the previous one.
        checkedIn.set(value)
        liveData.value = NextVisitViewModel.calculatePrimaryButtonTextId(
            primaryActionActive,
            isClass,
            isLivestream,
            checkedIn,
            checkInWindowActive,
        )
    }
}
