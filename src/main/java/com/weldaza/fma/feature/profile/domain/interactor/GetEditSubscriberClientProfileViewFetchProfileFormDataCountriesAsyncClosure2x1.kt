/*
 * Wraps the view's country loader as a suspend function that takes a coroutine scope and returns
 * the country list.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.CountryEntity
import kotlinx.coroutines.CoroutineScope

// Loads the countries of the country field.
internal class GetEditSubscriberClientProfileViewFetchProfileFormDataCountriesAsyncClosure2x1(
    private val view: GetEditSubscriberClientProfileView,
) : suspend (CoroutineScope) -> List<CountryEntity> {
    /**
     * The scope argument is ignored, so loading runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope): List<CountryEntity> = view.getCountries.loadCountries()
}
