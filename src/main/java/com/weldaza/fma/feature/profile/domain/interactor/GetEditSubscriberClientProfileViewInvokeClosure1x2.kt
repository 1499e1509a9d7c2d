package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import kotlinx.coroutines.flow.FlowCollector
import params.GetEditSubscriberClientProfileViewParam

/**
 * Turns errors produced while the view is being retrieved into an error state.
 */
internal class GetEditSubscriberClientProfileViewInvokeClosure1x2(
    private val param: GetEditSubscriberClientProfileViewParam
) : suspend (FlowCollector<ProfileViewState>, Throwable) -> Unit {

    /**
     * @param collector collector that receives the error state
     * @param exception the exception thrown when the view was being retrieved
     */
    override suspend operator fun invoke(collector: FlowCollector<ProfileViewState>, exception: Throwable) {
        when (exception) {
            is NoNetworkException -> collector.emit(ProfileViewState.ErrorState(exception, param.noNetworkErrorHeader, param.noNetworkErrorSubHeader))
            else -> collector.emit(ProfileViewState.ErrorState(exception, param.genericErrorMessage, ""))
        }
    }
}
