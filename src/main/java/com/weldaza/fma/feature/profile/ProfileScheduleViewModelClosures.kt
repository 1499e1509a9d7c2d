package com.weldaza.fma.feature.profile

import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.profile.presentation.LivestreamEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Shows the loading indicator when a cancel starts. */
internal class ProfileScheduleViewModelCancelClosure(
    private val loadingEvent: (Boolean) -> Unit,
) : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) = loadingEvent(true)
}

/** Hides it when the cancel answers. */
internal class ProfileScheduleViewModelCancelClosure2(
    private val loadingEvent: (Boolean) -> Unit,
) : suspend (Resource2<Boolean>) -> Unit {
    override suspend fun invoke(result: Resource2<Boolean>) = loadingEvent(false)
}

/** Opens the livestream at its URL with a fresh nonce; unavailable when none can be had. */
internal class ProfileScheduleViewModelProcessLivestreamUrlClosure(
    private val loadingEvent: ((Boolean) -> Unit)?,
    private val viewModel: ProfileScheduleViewModel,
    private val livestreamUrl: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingEvent?.invoke(true)
        val url = runCatching { viewModel.buildUriWithNonce(livestreamUrl) }.getOrNull()
        loadingEvent?.invoke(false)
        viewModel._navigationEvents.postValue(url?.let(LivestreamEvent::Open) ?: LivestreamEvent.Unavailable)
    }
}
