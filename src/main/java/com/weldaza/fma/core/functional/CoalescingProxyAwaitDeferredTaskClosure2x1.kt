package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineScope

/**
 * Awaits the deferred result of a tracked task request and logs before delivering it.
 */
internal class CoalescingProxyAwaitDeferredTaskClosure2x1(
    private val holder: CoalescingProxy.RequestHolder,
    private val proxy: CoalescingProxy,
    private val requestId: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val result = holder.deferred.await()
        proxy.logger?.invoke(proxy.describeRequest(holder, requestId) + ": Finished awaiting request. Delivering result.")
        return result
    }
}
