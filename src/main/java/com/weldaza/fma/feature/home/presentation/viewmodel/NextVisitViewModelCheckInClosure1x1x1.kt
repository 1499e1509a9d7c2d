package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.NextVisitState
import app.params.VisitSiteParam

/**
 * Triggers the check-in process for the visit represented by [state].
 */
internal class NextVisitViewModelCheckInClosure1x1x1(
    private val viewModel: NextVisitViewModel,
    private val state: NextVisitState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.signInClient(VisitSiteParam(state.siteId.toString(), state.visitId))
    }
}
