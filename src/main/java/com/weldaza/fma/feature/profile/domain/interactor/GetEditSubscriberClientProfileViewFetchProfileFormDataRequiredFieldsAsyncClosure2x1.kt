/*
 * Wraps the view's required-fields lookup as a suspend function that takes a coroutine scope and
 * returns the fields.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.RequiredFields
import kotlinx.coroutines.CoroutineScope

// Loads the fields the studio requires.
internal class GetEditSubscriberClientProfileViewFetchProfileFormDataRequiredFieldsAsyncClosure2x1(
    private val view: GetEditSubscriberClientProfileView,
) : suspend (CoroutineScope) -> RequiredFields {
    /**
     * The scope is ignored, so the lookup runs in the caller's own coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope): RequiredFields = view.getRequiredFields()
}
