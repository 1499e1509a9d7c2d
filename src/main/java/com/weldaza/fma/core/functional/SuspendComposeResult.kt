package com.weldaza.fma.core.functional

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs a suspending block and wraps its result, or the exception it threw, in a [Resource2].
 */
object SuspendComposeResult {
    suspend operator fun <T> invoke(block: suspend CoroutineScope.() -> T): Resource2<T> =
        try {
            Resource2.Success(coroutineScope(block))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Resource2.Error(e)
        }

    /** The same, as a [Resource]. */
    suspend fun <T> compose(block: suspend CoroutineScope.() -> T): Resource<T> =
        when (val result = invoke(block)) {
            is Resource2.Success -> Resource.Success(result.data)
            is Resource2.Error -> Resource.Error(result.error)
        }
    /** [block]'s result, or the exception it threw. */
    suspend fun <T> of(block: suspend () -> T): Resource2<T> = invoke { block() }
}
