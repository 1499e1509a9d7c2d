package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores whether the check-in was done through an action and recalculates the checked-in state.
 */
internal class NextVisitViewModelIsCheckedInClosure1x2(
    private val checkedInWithAction: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val isClass: AtomicReference<Boolean?>,
    private val alreadyCheckedIn: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        checkedInWithAction.set(value)
        liveData.value = NextVisitViewModel.calculateCheckedIn(isClass, alreadyCheckedIn, checkedInWithAction)
    }
}
