package com.weldaza.fma.feature.profile

import app.model.LiabilityWaiverEntity
import kotlinx.coroutines.CoroutineScope

// Loads the studio's liability waiver for the signing screen.
internal class LiabilityWaiverSignatureViewModelLiabilityWaiverClosure1x1(
    private val viewModel: LiabilityWaiverSignatureViewModel,
) : suspend (CoroutineScope) -> LiabilityWaiverEntity {
    override suspend fun invoke(scope: CoroutineScope): LiabilityWaiverEntity = viewModel.getLiabilityWaiver()
}
