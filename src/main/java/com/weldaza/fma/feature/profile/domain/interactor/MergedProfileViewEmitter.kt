/*
 * Turns each editor state into a ProfileViewState and passes it downstream. For each value it
 * reads the selected country and asks the view for that country's states under the preloaded
 * required fields. It then merges the editor state with the form data and user info through
 * toPresentation before emitting.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.presentation.mapper.toPresentation
import kotlinx.coroutines.flow.FlowCollector
import params.GetEditSubscriberClientProfileViewParam

class MergedProfileViewEmitter(
    private val collector: FlowCollector<ProfileViewState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val profileFormData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val connectUserProfileInfo: ConnectUserProfileInfo
) : FlowCollector<SubscriberClientProfileEditorState> {
    /**
     * Runs once per upstream value. A failure in getStates or toPresentation propagates out of
     * emit and ends the collection of the source flow.
     */
    override suspend fun emit(value: SubscriberClientProfileEditorState) {
        // The state list is recomputed on every emission because it depends on the current
        // country. The other option lists come unchanged from profileFormData.
        val country = value.country.value
        val requiredFields = profileFormData.requiredFields
        val states = view.getStates(country, requiredFields)

        val state = value.toPresentation(
            params = param,
            userIdentityInfo = connectUserProfileInfo,
            requiredFields = requiredFields,
            genderOptions = profileFormData.genderOptions,
            referralOptions = profileFormData.referralOptions,
            countryList = profileFormData.countries,
            stateList = states,
            liabilityWaiverEntity = profileFormData.liabilityWaiver
        )
        // emit suspends until the downstream collector has handled the state, so the next upstream
        // value is not mapped before then.
        collector.emit(state)
    }
}
