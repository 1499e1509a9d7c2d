/*
 * Turns a possibly null profile into a stream of view states and forwards every state of that
 * stream to the given collector. A null profile yields a single Empty state. Otherwise the
 * create-profile setting and the gym settings are read from the view first, and then the view's
 * logged-in builder flow is emitted in full.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import params.GetEditSubscriberClientProfileViewParam

/**
 * Transforms profile info into view state.
 */
class GetEditSubscriberClientProfileViewInvokeLambdaInlinedFlatMapLatestClosure1x1(
    private val view: GetEditSubscriberClientProfileView,
    private val param: GetEditSubscriberClientProfileViewParam
) : suspend (FlowCollector<ProfileViewState>, ConnectUserProfileInfo?) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<ProfileViewState>, profile: ConnectUserProfileInfo?) {
        collector.emitAll(
            if (profile == null) {
                flowOf(ProfileViewState.Empty)
            } else {
                val allowCreate = view.getAllowCreateSubscriberClientProfileSetting.asSuspending()

                val settings = view.getGymSettings()

                // The edit flag compares with true, so null settings or a null allowEditProfile
                // both count as editing not allowed.
                view.getProfileViewForLoggedInUser(
                    param,
                    settings?.allowEditProfile == true,
                    profile,
                    allowCreate
                )
            }
        )
    }
}
