package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.presentation.mapper.mapToProfileViewState
import kotlinx.coroutines.flow.FlowCollector
import params.GetEditSubscriberClientProfileViewParam

class MergedProfileViewEmitter(
    private val collector: FlowCollector<ProfileViewState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val profileFormData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val connectUserProfileInfo: ConnectUserProfileInfo
) : FlowCollector<SubscriberClientProfileEditorState> {
    override suspend fun emit(value: SubscriberClientProfileEditorState) {
        val country = value.details.country
        val requiredFields = profileFormData.requiredFields
        val states = view.getStatesFor(country, requiredFields)

        val state = value.mapToProfileViewState(
            initialParam = param,
            connectUserProfileInfo = connectUserProfileInfo,
            requiredFields = requiredFields,
            genderOptions = profileFormData.genderOptions,
            referralOptions = profileFormData.referralOptions,
            countries = profileFormData.countries,
            states = states,
            liabilityWaiver = profileFormData.liabilityWaiver
        )
        collector.emit(state)
    }
}
