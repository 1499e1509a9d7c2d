/*
 * Assembles the profile editor state from the selected client's profile, that client's region, and
 * their gender and referral values matched against the available option lists. While the profile
 * is still loading, the default state from the param is returned instead, and a profile error is
 * rethrown. The region, referral and gender lookups run one after another only once a profile is
 * available. Their results go to SubscriberClientProfileEditorStateMapper.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.client.profile.ProfileState
import mapper.GenderOptionMapper
import mapper.ReferralOptionMapper
import mapper.SubscriberClientProfileEditorStateMapper
import model.GenderOption
import app.model.ReferralOption
import app.model.SubscriberClientProfile
import app.model.UseCase
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import params.GetUserProfileParam
import params2.GetUserRegionParam

class GetSelectedSubscriberClientProfileEditorState(
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getUserRegion: GetUserRegion,
    private val getGenderOptions: GetGenderOptions,
    private val getReferralTypes: GetReferralTypes,
) : UseCase<GetUserProfileParam?, SubscriberClientProfileEditorState> {

    override suspend operator fun invoke(param: GetUserProfileParam?): SubscriberClientProfileEditorState {
        // A null param falls back to a fresh GetUserProfileParam, so its default state and locale
        // are the ones used below.
        val params = param ?: GetUserProfileParam()
        // This call passes no client source, so the profile request here never forces a refresh.
        val subscriberClientProfile = getSelectedSubscriberClientProfile()

        val user = when (subscriberClientProfile) {
            is ProfileState.Available -> subscriberClientProfile.profile.subscriberClientProfile
            is ProfileState.Error -> throw subscriberClientProfile.throwable
            ProfileState.Loading -> return params.default
        }

        val getUserRegionParam = GetUserRegionParam(user, params.locale)

        return SubscriberClientProfileEditorStateMapper.map(
            user,
            getUserRegion(getUserRegionParam),
            getReferredBy(user),
            getGender(user, params)
        )
    }

    private suspend fun getGender(
        user: SubscriberClientProfile,
        params: GetUserProfileParam,
    ) : GenderOption? {
        // An empty gender string returns null before the gender option list is fetched.
        val gender = user.gender.takeIf { it.isNotEmpty() } ?: return null
        // Unknown values are kept as a custom option
        return GenderOptionMapper.find(getGenderOptions(params.genderOptionsParam), gender)
            ?: GenderOption(0, 0, gender, false, false)
    }

    private suspend fun getReferredBy(user: SubscriberClientProfile): ReferralOption? {
        // Likewise, an empty referredBy returns null without calling getReferralTypes.
        val referredBy = user.referredBy.takeIf { it.isNotEmpty() } ?: return null
        // Unknown values are kept as a custom option
        return ReferralOptionMapper.find(getReferralTypes(), referredBy)
            ?: ReferralOption(referredBy)
    }
}
