package com.weldaza.fma.feature.navigation.domain.interactor

import app.client.profile.ProfileState
import app.model.RequiredFields
import app.model.SubscriberClientProfile
import app.model.UseCase
import app.state.SubscriberClientRequiredInfoResult
import com.weldaza.fma.feature.book.domain.interactor.GetClientHasCardOnFile
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import params.GetUserProfileParam
import request.BusinessLinkParams
import java.time.LocalDate

/**
 * Whether the selected user may book at the selected site as they are: a client of the site (linked to it) whose
 * profile there holds every field the site requires, with a card on file. As the profile form, they may complete it in
 * the app where the gym lets its clients edit their profiles (someone not yet a client: where the site lets new clients
 * create their accounts), else they call the studio (its phone numbers).
 */
class GetSubscriberClientHasRequiredInfo(
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getAllowCreateSubscriberClientProfileSetting: GetAllowCreateSubscriberClientProfileSetting,
    private val getGymSettings: GetGymSettings,
    private val getRequiredFields: GetRequiredSubscriberProfileFields,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getClientHasCardOnFile: GetClientHasCardOnFile,
) : UseCase<GetUserProfileParam, SubscriberClientRequiredInfoResult> {
    override suspend fun invoke(param: GetUserProfileParam?): SubscriberClientRequiredInfoResult {
        val isClient = getSelectedUserBusinessLink(BusinessLinkParams())?.businessLink != null
        val profile = if (isClient) (getSelectedSubscriberClientProfile() as? ProfileState.Available)?.profile else null
        val allowCreate = getAllowCreateSubscriberClientProfileSetting.asSuspending()
        return SubscriberClientRequiredInfoResult(
            hasBillingInfo = isClient && getClientHasCardOnFile(),
            hasRequiredFields = profile != null && getRequiredFields().areHeldBy(profile.subscriberClientProfile),
            canCreateProfile = if (profile == null) allowCreate
            else allowCreate.copy(allowCreateSubscriberClientProfile = getGymSettings()?.allowEditProfile == true),
        )
    }

    /** Whether [profile] holds each of these fields the site requires (a profile keeps no middle name to look at). */
    private fun RequiredFields.areHeldBy(profile: SubscriberClientProfile): Boolean = listOf(
        city to profile.city,
        addressLine1 to profile.address,
        stateProvince to profile.state,
        postalCode to profile.postalCode,
        birthDate to profile.birthDate?.takeIf { it != LocalDate.MAX }?.toString().orEmpty(),
        gender to profile.gender,
        referredBy to profile.referredBy,
        homePhone to profile.homePhone,
        workPhone to profile.workPhone,
        mobilePhone to profile.mobilePhone,
        pronouns to profile.pronouns,
        emergencyContact to profile.emergencyContactName,
        emergencyContact to profile.emergencyContactPhone,
        emergencyContact to profile.emergencyContactEmail,
        emergencyContact to profile.emergencyContactRelationship,
    ).none { (required, value) -> required && value.isBlank() }
}
