package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.home.presentation.EnrollmentState
import com.weldaza.fma.feature.home.presentation.NextVisitState

/**
 * Predicate that is true when the invite-a-friend flag is enabled and the visit is booked.
 */
internal object NextVisitViewModelIsBookedClosure : (NextVisitState) -> Boolean {
    override fun invoke(state: NextVisitState): Boolean =
        DevelopmentFlags.INVITE_A_FRIEND.isEnabled() && state.enrollmentState is EnrollmentState.Booked
}
