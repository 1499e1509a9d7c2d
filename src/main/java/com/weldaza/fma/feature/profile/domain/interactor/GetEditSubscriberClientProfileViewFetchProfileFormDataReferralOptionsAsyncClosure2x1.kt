/*
 * Same shape as the gender-options closure, but it takes no param. The scope argument is unused,
 * and the result depends only on the awaited required fields.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import app.model.ReferralOption
import app.model.RequiredFields

// Waits for the required fields, then loads the referral options for them.
internal class GetEditSubscriberClientProfileViewFetchProfileFormDataReferralOptionsAsyncClosure2x1(
    private val view: GetEditSubscriberClientProfileView,
    private val requiredFieldsAsync: Deferred<RequiredFields>,
) : suspend (CoroutineScope) -> List<ReferralOption> {
    override suspend fun invoke(scope: CoroutineScope): List<ReferralOption> {
        // Every closure that awaits this Deferred gets the same completed value. A failed load
        // rethrows before fetchReferralTypes is called.
        val requiredFields = requiredFieldsAsync.await()
        return view.fetchReferralTypes(requiredFields)
    }
}
