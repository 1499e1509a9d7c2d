package com.weldaza.fma.feature.profile.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits for the actor's throttle delay, then hands all queued updates over for execution
 * without letting cancellation interrupt the flush.
 */
internal class PendingProfileUpdateActorDelayExecuteUpdatesClosure2x1(
    private val actor: PendingProfileUpdateActor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(actor.throttleMillis)
        withContext(NonCancellable) {
            val list = actor.pendingUpdates.toList()
            actor.pendingUpdates.clear()
            actor.executeUpdates(list)
        }
    }
}
