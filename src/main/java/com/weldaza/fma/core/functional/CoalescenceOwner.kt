package com.weldaza.fma.core.functional

import java.lang.reflect.Type
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Factory interface for creating and managing coalescing proxies.
 * Provides functionality to optionally set up logging and timeout duration.
 */
public interface CoalescenceOwner {

    /**
     * Creates a new [CoalescingProxy] instance with the specified parameters.
     *
     * @param paramType The **runtime type** of the input parameter for the proxy.
     * @param resultType The type of the result produced by the proxy.
     * @param ioDispatcher The dispatcher to be used for scheduling requests.
     * @param timeoutOverrideMs Optional request-level timeout override in milliseconds.
     * @return A new instance of `CoalescingProxy` configured with the specified parameters.
     */
    public fun <T : Any, R : Any> createProxy(
        paramType: Class<T>,
        resultType: Class<R>,
        ioDispatcher: CoroutineDispatcher,
        timeoutOverrideMs: Long? = null
    ): CoalescingProxy<T, R>

    public val proxies: MutableMap<Pair<Type, Type>, CoalescingProxy<*, *>>
    public val dispatcher: CoroutineDispatcher
    public val coroutineContext: CoroutineContext

    /**
     * Resolves (or creates) the [CoalescingProxy] for the given parameter and result types,
     * and delegates to its [CoalescingProxy.getOrAwait] method.
     *
     * @param param The input parameter for which to find or create a proxy.
     * @param resultType The type of the result the proxy will provide.
     * @param tag A descriptive tag for logging or debugging purposes.
     * @param timeoutOverrideMs A timeout override in milliseconds; it is not passed on to the created proxy.
     * @param block A suspendable block of code that performs the operation and generates the result.
     * @return The result of type `R` produced by the proxy.
     */
    public suspend fun <T : Any, R : Any> withCoalescingProxy(
        param: T,
        resultType: Class<R>,
        tag: String,
        timeoutOverrideMs: Long? = null,
        block: suspend (T) -> R
    ): R {
        val proxy = proxies.getOrPut(Pair(param::class.java, resultType)) {
            createProxy(param::class.java, resultType, dispatcher)
        } as CoalescingProxy<T, R>
        return withContext(coroutineContext) {
            proxy.getOrAwait(param, tag, block)
        }
    }

    /**
     * A publicly visible factory function that creates a new instance of `CoalescenceOwner`.
     * This function hides the internal implementation details of `CoalescenceOwner` from external modules.
     *
     * @param ioDispatcher The coroutine dispatcher to be used for executing coroutines in `CoalescenceOwner`.
     * @param timeoutMs The timeout duration in milliseconds. Defaults to `30_000L`.
     * @param logger An optional logger function to provide custom logging. If `null`, logging will be disabled.
     * @return A new instance of `CoalescenceOwner`.
     */
    public companion object {
        public operator fun invoke(
            ioDispatcher: CoroutineDispatcher,
            timeoutMs: Long = 30_000L,
            logger: ((tag: String) -> Unit)? = null
        ): CoalescenceOwner = CoalescenceOwnerImpl(ioDispatcher, timeoutMs, logger)
    }
}
