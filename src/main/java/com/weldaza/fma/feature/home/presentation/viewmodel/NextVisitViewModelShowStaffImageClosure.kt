package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.NextVisitState

/**
 * Predicate that determines whether a staff image is set.
 */
internal object NextVisitViewModelShowStaffImageClosure : (NextVisitState) -> Boolean {
    override fun invoke(state: NextVisitState): Boolean = !state.staffImageUrl.isNullOrEmpty()
}
