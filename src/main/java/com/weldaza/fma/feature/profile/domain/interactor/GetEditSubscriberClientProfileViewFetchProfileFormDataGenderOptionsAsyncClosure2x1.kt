/*
 * A suspending function object meant for an async builder. It takes a CoroutineScope but never
 * uses it. All its work is one await and one fetch on the view, which gets the shared param.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import model.GenderOption
import app.model.RequiredFields
import params.GetEditSubscriberClientProfileViewParam

// Waits for the required fields, then loads the gender options for them.
internal class GetEditSubscriberClientProfileViewFetchProfileFormDataGenderOptionsAsyncClosure2x1(
    private val view: GetEditSubscriberClientProfileView,
    private val requiredFieldsAsync: Deferred<RequiredFields>,
    private val param: GetEditSubscriberClientProfileViewParam,
) : suspend (CoroutineScope) -> List<GenderOption> {
    override suspend fun invoke(scope: CoroutineScope): List<GenderOption> {
        // await suspends until the shared required-fields load finishes. If that Deferred ended
        // with an exception, await rethrows it here and no gender fetch is made.
        val requiredFields = requiredFieldsAsync.await()
        return view.fetchGenderOptions(requiredFields, param)
    }
}
