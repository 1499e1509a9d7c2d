/*
 * Builds the stream of screen states for viewing or editing the selected subscriber client
 * profile. invoke follows the selected user's identity and restarts its inner work each time that
 * identity emits. getProfileViewForLoggedInUser loads the form's reference data in parallel, reads
 * the profile state and chooses among four results: a read-only view, an editable view merged with
 * pending updates, an initial view for creating a profile, or a call-location prompt. The editable
 * and initial paths re-emit whenever the pending-update interactor emits, so unsaved edits stay
 * visible.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.login.domain.interactor.GetCountries
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.CallLocationState
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.presentation.mapper.ProfileViewMapper
import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.client.profile.ProfileState
import mapper.GenderOptionMapper
import mapper.ReferralOptionMapper
import mapper.SubscriberClientProfileEditorStateMapper
import app.model.AutoCompleteItem
import app.model.CountryEntity
import model.GenderOption
import app.model.LiabilityWaiverEntity
import app.model.ReferralOption
import app.model.RequiredFields
import app.model.UseCase2 as UseCase
import params.GetEditSubscriberClientProfileViewParam
import params2.GetUserRegionParam
import params3.GetProvincesParam
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * The getters marked internal are read by the companion closure classes, which get this instance
 * passed in; the private ones are used only inside this class.
 */
class GetEditSubscriberClientProfileView(
    internal val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    internal val getRequiredFields: GetRequiredSubscriberProfileFields,
    internal val getCountries: GetCountries,
    private val getProvinces: GetProvinces,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    internal val getLiabilityWaiver: GetLiabilityWaiver,
    internal val getGymSettings: GetGymSettings,
    private val getUserRegion: GetUserRegion,
    private val getGenderOptions: GetGenderOptions,
    private val getReferralTypes: GetReferralTypes,
    private val getPendingSubscriberClientProfileUpdate: ProfileUpdateInteractor,
    internal val getAllowCreateSubscriberClientProfileSetting: GetAllowCreateSubscriberClientProfileSetting
) : UseCase<GetEditSubscriberClientProfileViewParam, ProfileViewState> {

    /**
     * A null param fails at once with IllegalStateException rather than giving an empty flow.
     * transformLatest cancels the inner flow for the previous identity when a new identity
     * arrives, so only the latest user's states reach the collector.
     */
    override operator fun invoke(param: GetEditSubscriberClientProfileViewParam?): Flow<ProfileViewState> {
        return param?.let {
            getSelectedUserIdentityInfo.observe()
                .transformLatest(GetEditSubscriberClientProfileViewInvokeLambdaInlinedFlatMapLatestClosure1x1(this, it))
                .catch(GetEditSubscriberClientProfileViewInvokeClosure1x2(it))
                .onEach(GetEditSubscriberClientProfileViewInvokeClosure1x3())
        } ?: throw IllegalStateException("GetProfileEditViewParam is required")
    }

    /**
     * allowEdit matters only when a profile exists, and siteSettings only when it is still
     * Loading.
     */
    internal suspend fun getProfileViewForLoggedInUser(
        param: GetEditSubscriberClientProfileViewParam,
        allowEdit: Boolean,
        identity: ConnectUserProfileInfo,
        siteSettings: AllowCreateSubscriberClientProfileResult
    ): Flow<ProfileViewState> =
        flow {
            // The form data is fetched before the profile state is checked, so every branch, even
            // ReadOnly and Error, waits for all five lookups, and a failure in any of them fails
            // this flow.
            val formData = fetchProfileFormData(param)
            val subscriberClientProfile = getSelectedSubscriberClientProfile()
            if (subscriberClientProfile is ProfileState.Available) {
                if (allowEdit) {
                    emitAll(getMergedProfileView(subscriberClientProfile, param, formData, identity))
                } else {
                    // The read-only view is built only from the identity and the param's name
                    // display values; formData is fetched but not used on this path.
                    val profileViewModel = ProfileViewMapper.map(
                        userIdentity = identity,
                        emptyFullName = param.emptyFullName,
                        emptyFullNameColor = param.emptyFullNameColor,
                        fullNameColor = param.fullNameColor
                    )
                    emit(ProfileViewState.ReadOnly(profileViewModel))
                }
            } else if (subscriberClientProfile is ProfileState.Loading) {
                // On this path a Loading profile is handled as one that does not exist yet, and
                // the site setting decides whether the user may create it.
                if (siteSettings.allowCreateSubscriberClientProfile) {
                    emitAll(getInitialProfileView(param, formData, identity))
                } else {
                    val phoneNumber = siteSettings.rawPhoneNumber
                    val displayPhoneNumber = siteSettings.displayPhoneNumber
                    // Both phone values must be present. If either is null, the result is
                    // Unavailable, so a raw number without a display form is never shown.
                    val callLocation = if (phoneNumber == null || displayPhoneNumber == null) {
                        CallLocationState.Unavailable
                    } else {
                        CallLocationState.CopyableCallLocation(
                            phoneNumber = phoneNumber,
                            displayPhoneNumber = displayPhoneNumber
                        )
                    }
                    emit(ProfileViewState.CallLocation(callLocation))
                }
            } else if (subscriberClientProfile is ProfileState.Error) {
                // Throwing inside the flow builder ends this flow with the stored error, so
                // downstream operators see it as a failure rather than as an emitted state.
                throw subscriberClientProfile.throwable
            }
        }

    /**
     * Holds the results of fetchProfileFormData. Gender and referral lists are empty when their
     * fields are not required.
     */
    data class ProfileFormData(
        val requiredFields: RequiredFields,
        val liabilityWaiver: LiabilityWaiverEntity,
        val countries: List<CountryEntity>,
        val genderOptions: List<GenderOption>,
        val referralOptions: List<ReferralOption>
    )

    /**
     * coroutineScope keeps all five async calls as children. If one throws, the others are
     * cancelled and the exception comes out of this call, so a partial ProfileFormData is never
     * returned.
     */
    internal suspend fun fetchProfileFormData(
        param: GetEditSubscriberClientProfileViewParam
    ): ProfileFormData = coroutineScope {
        val countriesDeferred = async(
            block = GetEditSubscriberClientProfileViewFetchProfileFormDataCountriesAsyncClosure2x1(this@GetEditSubscriberClientProfileView)
        )
        val requiredFieldsDeferred = async(
            block = GetEditSubscriberClientProfileViewFetchProfileFormDataRequiredFieldsAsyncClosure2x1(this@GetEditSubscriberClientProfileView)
        )
        val liabilityWaiverDeferred = async(
            block = GetEditSubscriberClientProfileViewFetchProfileFormDataLiabilityWaiverAsyncClosure2x1(this@GetEditSubscriberClientProfileView)
        )
        /**
         * The gender and referral closures get the required-fields Deferred itself rather than its
         * value, so they can start right away and still depend on the required-fields result.
         */
        val genderOptionsDeferred = async(
            block = GetEditSubscriberClientProfileViewFetchProfileFormDataGenderOptionsAsyncClosure2x1(
                this@GetEditSubscriberClientProfileView,
                requiredFieldsDeferred,
                param
            )
        )
        val referralOptionsDeferred = async(
            block = GetEditSubscriberClientProfileViewFetchProfileFormDataReferralOptionsAsyncClosure2x1(
                this@GetEditSubscriberClientProfileView,
                requiredFieldsDeferred
            )
        )

        /**
         * All five requests are already running, so the await order here changes only which
         * failure is seen first, not the total wait.
         */
        ProfileFormData(
            requiredFields = requiredFieldsDeferred.await(),
            liabilityWaiver = liabilityWaiverDeferred.await(),
            countries = countriesDeferred.await(),
            genderOptions = genderOptionsDeferred.await(),
            referralOptions = referralOptionsDeferred.await()
        )
    }

    internal suspend fun fetchGenderOptions(
        requiredFields: RequiredFields,
        param: GetEditSubscriberClientProfileViewParam
    ): List<GenderOption> {
        // When gender is not required, no request is made. mapClientProfile then gets an empty
        // list, so firstOrNull yields null and the lookup falls through to GenderOptionMapper.find
        // on that empty list.
        return if (requiredFields.genderRequired) {
            getGenderOptions(param.getClientProfileParam.genderOptionsParam)
        } else {
            emptyList()
        }
    }

    internal suspend fun fetchReferralTypes(
        requiredFields: RequiredFields
    ): List<ReferralOption> {
        return if (requiredFields.referralRequired) {
            getReferralTypes()
        } else {
            emptyList()
        }
    }

    internal fun getInitialProfileView(
        param: GetEditSubscriberClientProfileViewParam,
        formData: ProfileFormData,
        identity: ConnectUserProfileInfo
    ): Flow<ProfileViewState> {
        // mapLatest drops an unfinished mapping when a newer pending update arrives, so an older
        // update can never overwrite a newer one.
        val editorStates = getPendingSubscriberClientProfileUpdate()
            .mapLatest(GetEditSubscriberClientProfileViewGetInitialProfileViewClosure(identity))
        return GetEditSubscriberClientProfileViewGetInitialProfileViewInlinedMapClosure(
            editorStates,
            param,
            formData,
            this,
            identity
        )
    }

    internal fun getMergedProfileView(
        client: ProfileState.Available,
        param: GetEditSubscriberClientProfileViewParam,
        formData: ProfileFormData,
        identity: ConnectUserProfileInfo
    ): Flow<ProfileViewState> {
        // Each pending-update emission maps the stored profile again, which calls getUserRegion
        // again, and then lays the pending state over it with withPending. Edits in progress
        // therefore take precedence over the saved values.
        val editorStates = getPendingSubscriberClientProfileUpdate().mapLatest { state ->
            mapClientProfile(
                client,
                param,
                formData.referralOptions,
                formData.genderOptions
            ).withPending(
                state
            )
        }
        return GetEditSubscriberClientProfileViewGetMergedProfileViewInlinedMapClosure(
            editorStates,
            param,
            formData,
            this,
            identity
        )
    }

    internal suspend fun getStates(
        country: CountryEntity?,
        requiredFields: RequiredFields
    ): List<AutoCompleteItem> {
        // Provinces are loaded only when the state field is required and a country is known.
        // Otherwise the empty list skips the getProvinces call completely.
        if (!requiredFields.stateRequired || country == null) return emptyList()

        return getProvinces.loadProvinces(GetProvincesParam(country))
    }

    internal suspend fun mapClientProfile(
        client: ProfileState.Available,
        param: GetEditSubscriberClientProfileViewParam,
        referralOptions: List<ReferralOption>,
        genderOptions: List<GenderOption>
    ): SubscriberClientProfileEditorState {
        val subscriberProfile = client.profile.subscriberClientProfile
        // The region is derived from the stored profile together with the locale in the request
        // param, so the same profile can give different regions for different locales.
        val userRegion = getUserRegion(
            GetUserRegionParam(
                subscriberClientProfile = subscriberProfile,
                locale = param.getClientProfileParam.locale
            )
        )
        // The referral option is found by the profile's referredBy value within the list that was
        // already fetched. If that list is empty because referral is not required, the lookup gets
        // nothing to match.
        val referralOption = ReferralOptionMapper.find(referralOptions, subscriberProfile.referredBy)
        val gender = subscriberProfile.gender
        // The first option wins only when it matches the location's gender; otherwise look up the profile's gender code
        val genderOption = genderOptions.firstOrNull()?.takeIf {
            // Example: if the options are [A, B] and the profile's gender equals A's value, A is
            // used with no further search. If it equals B's value, takeIf returns null and
            // GenderOptionMapper.find searches the whole list.
            it.value == gender
        } ?: GenderOptionMapper.find(genderOptions, gender)

        // The editor state comes only from the stored profile and the three values resolved above.
        // Pending edits are applied afterwards by the caller.
        return SubscriberClientProfileEditorStateMapper.map(
            source = subscriberProfile,
            userRegion = userRegion,
            referralOption = referralOption,
            genderOption = genderOption
        )
    }
}
