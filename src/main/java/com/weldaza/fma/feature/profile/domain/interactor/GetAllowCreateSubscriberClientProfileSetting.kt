package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.common.text.formatPhoneNumber
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import app.client.profile.AllowCreateSubscriberClientProfileResult
import common.FlowUseCase
import app.site.settings.SiteSettings
import sitesettings.GetSiteSettingsParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAllowCreateSubscriberClientProfileSetting(
    private val getSiteSettings: GetSiteSettings,
    private val getGymInfo: GetGymInfo
) : FlowUseCase<GetSiteSettingsParam?, AllowCreateSubscriberClientProfileResult?> {
    override fun invoke(param: GetSiteSettingsParam?): Flow<AllowCreateSubscriberClientProfileResult> {
        return getSiteSettings(param).map { buildResult(it) }
    }

    suspend fun asSuspending(param: GetSiteSettingsParam? = null): AllowCreateSubscriberClientProfileResult {
        return buildResult(getSiteSettings.asSuspending(param))
    }

    private suspend fun buildResult(settings: SiteSettings): AllowCreateSubscriberClientProfileResult {
        val gymInfo = getGymInfo()
        val countryCode = gymInfo.data.country
        return AllowCreateSubscriberClientProfileResult(
            isAllowed = settings.allowNewClientsToCreateAccounts,
            countryCode = countryCode,
            formattedPhoneNumber = countryCode.formatPhoneNumber(settings.locationCountryCode)
        )
    }
}
