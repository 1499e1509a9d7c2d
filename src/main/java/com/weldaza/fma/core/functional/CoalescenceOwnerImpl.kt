package com.weldaza.fma.core.functional

import java.lang.reflect.Type
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The [CoalescenceOwner] that [CoalescenceOwner.invoke] creates: one [CoalescingProxy] per parameter and result type,
 * each waiting [timeoutMs] (or the request's override) for its result.
 */
internal class CoalescenceOwnerImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val timeoutMs: Long,
    private val logger: ((tag: String) -> Unit)?,
) : CoalescenceOwner {

    override val proxies: MutableMap<Pair<Type, Type>, CoalescingProxy<*, *>> = mutableMapOf()

    override val dispatcher: CoroutineDispatcher = ioDispatcher

    override val coroutineContext: CoroutineContext = ioDispatcher

    override fun <T : Any, R : Any> createProxy(
        paramType: Class<T>,
        resultType: Class<R>,
        ioDispatcher: CoroutineDispatcher,
        timeoutOverrideMs: Long?
    ): CoalescingProxy<T, R> = CoalescingProxy(ioDispatcher, timeoutOverrideMs ?: timeoutMs, logger)
}
