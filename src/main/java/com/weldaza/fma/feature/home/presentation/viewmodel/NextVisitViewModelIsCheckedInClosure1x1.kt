/*
 * Derives two flags from each NextVisitState, then publishes a recalculated checked-in value. The
 * flags live in the shared AtomicReferences. The action-based check-in flag is only read here, so
 * whatever last wrote it is combined with the state-derived flags.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.fma.feature.home.presentation.EnrollmentState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import java.util.concurrent.atomic.AtomicReference

/**
 * Updates the class and check-in flags from the next visit and recalculates the checked-in state.
 */
internal class NextVisitViewModelIsCheckedInClosure1x1(
    private val isClass: AtomicReference<Boolean?>,
    private val alreadyCheckedIn: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val checkedInWithAction: AtomicReference<Boolean?>,
) : (NextVisitState) -> Unit {
    override fun invoke(state: NextVisitState) {
        isClass.set(state.type == VisitType.CLASS)
        // Only EnrollmentState.CheckedIn sets true, so every other enrollment state stores false.
        alreadyCheckedIn.set(state.enrollmentState == EnrollmentState.CheckedIn)
        // LiveData's value setter must run on the main thread.
        liveData.value = NextVisitViewModel.calculateCheckedIn(
            isClass,
            alreadyCheckedIn,
            checkedInWithAction,
        )
    }
}
