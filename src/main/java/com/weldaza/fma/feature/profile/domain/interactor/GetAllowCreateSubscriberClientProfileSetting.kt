/*
 * Works out whether new clients may create accounts, and pairs that with the selected gym's
 * contact phone. The flow entry point and the one-shot suspending entry point both pass site
 * settings to one shared builder, so the same settings always give the same result. Gym info is
 * not observed: it is read synchronously each time a result is built.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.common.text.formatPhoneNumber
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.model.UseCase2 as FlowUseCase
import app.site.settings.SiteSettings
import sitesettings.GetSiteSettingsParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAllowCreateSubscriberClientProfileSetting(
    private val getSiteSettings: GetSiteSettings,
    private val getGymInfo: GetSelectedGymInfo
) : FlowUseCase<GetSiteSettingsParam?, AllowCreateSubscriberClientProfileResult?> {
    /**
     * A new result is built each time the settings flow emits, and gym info is read again for
     * every emission.
     */
    override fun invoke(param: GetSiteSettingsParam?): Flow<AllowCreateSubscriberClientProfileResult> {
        return getSiteSettings(param).map { buildResult(it) }
    }

    /**
     * The param defaults to null and is passed to the settings lookup unchanged.
     */
    suspend fun asSuspending(param: GetSiteSettingsParam? = null): AllowCreateSubscriberClientProfileResult {
        return buildResult(getSiteSettings.asSuspending(param))
    }

    private fun buildResult(settings: SiteSettings): AllowCreateSubscriberClientProfileResult {
        val gymInfo = getGymInfo()
        val phoneNumber = gymInfo.contact?.phone
        // The raw phone is kept as is, and a second copy is formatted with the site's country
        // code. If the gym has no contact or no phone, both fields are null and formatting is
        // skipped.
        return AllowCreateSubscriberClientProfileResult(
            allowCreateSubscriberClientProfile = settings.allowNewClientsToCreateAccounts,
            rawPhoneNumber = phoneNumber,
            displayPhoneNumber = phoneNumber?.formatPhoneNumber(settings.locationCountryCode)
        )
    }
}
