/*
 * Wraps the view's liability waiver lookup as a suspend function that takes a coroutine scope and
 * returns the waiver.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.LiabilityWaiverEntity
import kotlinx.coroutines.CoroutineScope

// Loads the studio's liability waiver.
internal class GetEditSubscriberClientProfileViewFetchProfileFormDataLiabilityWaiverAsyncClosure2x1(
    private val view: GetEditSubscriberClientProfileView,
) : suspend (CoroutineScope) -> LiabilityWaiverEntity {
    /**
     * The scope argument is unused, so the call runs in the caller's coroutine and throws whatever
     * the lookup throws.
     */
    override suspend fun invoke(scope: CoroutineScope): LiabilityWaiverEntity = view.getLiabilityWaiver()
}
