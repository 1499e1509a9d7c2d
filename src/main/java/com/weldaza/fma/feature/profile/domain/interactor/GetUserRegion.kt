/*
 * Works out the user's country and, when it can, their state or province as a UserRegion. The
 * subscriber profile comes from the param, or else from the currently selected profile when that
 * is available. The country is matched first by the profile's country code and then by the locale.
 * The region is looked up only when the profile has a non-blank state and the region field is
 * required. In that case the country's provinces are loaded and matched against the state name.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.client.profile.ProfileState
import app.locale.LocaleUtils.orDefault
import app.mapper2.findAutoCompleteItem
import app.mapper2.findCountryByCode
import app.mapper2.findCountryByLocale
import app.model.UseCase
import repository.WorldRegionsRepository
import request.CountriesRequest
import request.ProvincesRequest
import com.weldaza.fma.feature.profile.domain.UserRegion
import params2.GetUserRegionParam

class GetUserRegion(
    private val worldRegionsRepository: WorldRegionsRepository,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
) : UseCase<GetUserRegionParam?, UserRegion> {

    override suspend fun invoke(param: GetUserRegionParam?): UserRegion {
        // A null param is an error here, not a request for a default region.
        if (param == null) throw IllegalArgumentException("Missing GetUserRegionParam")

        val locale = param.locale.orDefault()
        val subscriberClientProfile =
            param.subscriberClientProfile ?: when (val profile = getSelectedSubscriberClientProfile()) {
                is ProfileState.Available -> profile.profile.subscriberClientProfile
                else -> null
            }
        val worldRegions = worldRegionsRepository.getCountries(CountriesRequest(emptyMap()), null)
        val country = worldRegions.findCountryByCode(subscriberClientProfile?.countryCode)
            ?: worldRegions.findCountryByLocale(locale)

        // A missing or blank state returns country only, before required fields are fetched.
        val regionName = subscriberClientProfile?.state?.takeIf(String::isNotBlank)
            ?: return UserRegion(
                country = country,
                region = null,
            )

        val isRegionRequired = getRequiredSubscriberProfileFields().isRegionRequired()
        if (!isRegionRequired) {
            return UserRegion(
                country = country,
                region = null,
            )
        }

        // When no country matched, no provinces are requested, and region stays null.
        val regions = country?.let { worldRegionsRepository.getProvinces(ProvincesRequest(it, emptyMap()), null) }
        val region = regions?.findAutoCompleteItem(
            name = regionName,
        )

        return UserRegion(
            country = country,
            region = region,
        )
    }
}
