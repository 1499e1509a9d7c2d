/*
 * A cold Flow that maps each editor state from source into a ProfileViewState. Each collection
 * collects source and passes every item to a new MergedProfileViewEmitter. That emitter holds the
 * fixed form data, param, view and user info, and it does the mapping and the downstream emit.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import params.GetEditSubscriberClientProfileViewParam

/**
 * The constructor values stay fixed for the life of the flow and only the editor state changes per
 * item, so new form data needs a new instance.
 */
class GetEditSubscriberClientProfileViewGetMergedProfileViewInlinedMapClosure(
    private val source: Flow<SubscriberClientProfileEditorState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val profileFormData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val connectUserProfileInfo: ConnectUserProfileInfo
) : Flow<ProfileViewState> {
    /**
     * Each call starts a fresh collection of source with nothing cached between collectors. Emits
     * run on the collector's coroutine because the emitter calls collector.emit directly.
     */
    override suspend fun collect(collector: FlowCollector<ProfileViewState>) {
        source.collect(
            MergedProfileViewEmitter(
                collector = collector,
                param = param,
                profileFormData = profileFormData,
                view = view,
                connectUserProfileInfo = connectUserProfileInfo
            )
        )
    }
}
