/*
 * Derives the class and livestream flags from each NextVisitState, then publishes a recalculated
 * primary button text ID, which may be null. Sibling closures in this package recompute the same
 * ID when the checked-in or check-in window flags change. Each one writes its own inputs and reads
 * the rest as stored.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import app.model.LivestreamInfo
import java.util.concurrent.atomic.AtomicReference

/**
 * Updates the class and livestream flags from the next visit and recalculates the primary button text ID.
 */
internal class NextVisitViewModelPrimaryButtonTextIdClosure1x1(
    private val isClass: AtomicReference<Boolean?>,
    private val isLivestream: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val primaryActionActive: AtomicReference<Boolean?>,
    private val checkedIn: AtomicReference<Boolean?>,
    private val checkInWindowActive: AtomicReference<Boolean?>,
) : (NextVisitState) -> Unit {
    override fun invoke(state: NextVisitState) {
        isClass.set(state.type == VisitType.CLASS)
        // A type check on contentFormat, so any other LivestreamInfo form, or a null format,
        // stores false.
        isLivestream.set(state.contentFormat is LivestreamInfo.Livestream)
        liveData.value = NextVisitViewModel.calculatePrimaryButtonTextId(
            primaryActionActive,
            isClass,
            isLivestream,
            checkedIn,
            checkInWindowActive,
        )
    }
}
