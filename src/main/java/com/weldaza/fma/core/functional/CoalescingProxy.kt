package com.weldaza.fma.core.functional

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Coalesces asynchronous tasks based on a unique parameter, ensuring that only one execution of the
 * task runs per parameter at a time.
 *
 * If multiple requests with the same parameter are made while the first is still running, the
 * subsequent requests "attach" to the existing task by awaiting its deferred result instead of
 * rerunning the logic. This pattern is especially useful when:
 *
 * - Expensive network or I/O operations should not be performed more than once for the same input.
 * - You want to share the result of a single operation among multiple callers.
 * - You want to avoid cancelling a shared task when unrelated callers leave.
 *
 * Internally, each unique parameter [T] is associated with a [RequestHolder], which:
 *
 * - Stores the deferred computation in a [Deferred].
 * - Keeps track of how many callers are waiting ([requestCount]).
 * - Uses a [Mutex] to ensure the task is only launched once.
 *
 * Callers use [getOrAwait] to make requests. If a request already exists with the same parameter,
 * they wait for the existing result.
 *
 * Timeouts are supported via [timeoutMs]; if a caller times out, only their request is canceled
 * without affecting others.
 *
 * @param T the type of the key/parameter used to coalesce requests.
 * @param R the result type returned by the coalesced task.
 *
 * @property ioDispatcher the dispatcher used to run the background tasks.
 * @property timeoutMs optional timeout in milliseconds before a caller cancels their wait.
 * @property logger optional logging callback to observe lifecycle events (task start, cancellation,
 * etc.)
 */
class CoalescingProxy<T: Any, R : Any>(
    private val ioDispatcher: CoroutineDispatcher,
    private val timeoutMs: Long,
    private val logger: ((String) -> Unit)? = null,
    private val holders: MutableMap<T, RequestHolder<T, R>> = mutableMapOf(),
    private val proxyScope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {

    /**
     * Represents a coalescing holder for an asynchronous task keyed by a unique parameter [T].
     *
     * This class encapsulates the state needed to deduplicate and share the result of a long-running
     * or expensive task between multiple concurrent callers. Each holder corresponds to a specific
     * parameter and holds the deferred execution of the task [taskBlock].
     *
     * Internally, a [RequestHolder] ensures that:
     * - The task is only launched once per parameter.
     * - All subsequent requests with the same parameter await the same deferred result.
     * - Cancellation and timeout are handled safely and independently for each caller.
     *
     * ### Lifecycle:
     * - Created in [getOrCreateHolder] when a new parameter is encountered.
     * - Lazily starts execution in [executeTaskAsync] when the first caller requests it.
     * - Additional callers increment [requestCount] and await the same [deferred] result.
     * - Once the deferred completes (result, error, or cancellation), the holder is removed from
     *   the coalescing map to avoid memory leaks.
     *
     * @param T the type of the parameter used as the key.
     * @param R the result type returned by the task.
     *
     * @property param the unique parameter for this coalesced task.
     * @property tag a human-readable tag used for debugging or instrumentation/logging.
     * @property mutex ensures only one coroutine starts the task at a time.
     * @property requestCount tracks how many callers are waiting for this task.
     * @property holderJob coroutine job for managing the lifecycle of this holder.
     * @property taskBlock the suspending function that performs the actual work.
     * @property deferred the deferred result of the task; lazily initialized when the task starts.
     */
    data class RequestHolder<T, R>(
        val param: T, // Parameter used to coalesce tasks.
        val tag: String, // Human-readable tag for debugging or logging.
        val mutex: Mutex = Mutex(), // Ensures one task launch per parameter.
        val requestCount: AtomicInteger = AtomicInteger(), // Tracks how many callers are waiting.
        val holderJob: CompletableJob = SupervisorJob(), // Manages this holder's lifecycle.
        val taskBlock: suspend (T) -> R, // The suspending function that performs the actual work.
    ) {
        /**
         * Reading this before executeTaskAsync assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var deferred: Deferred<R> // Deferred result of the task; assigned on task start.
    }

    /**
     * Call only while holding holder.mutex, because the finally block unlocks it unconditionally.
     */
    private fun executeTaskAsync(holder: RequestHolder<T, R>) {
        logger?.invoke("${holder.formatRequestTag()}: Launched task execution")
        // The task runs in proxyScope, not in the caller's scope, so a caller leaving does not
        // cancel it. The SupervisorJob keeps one task's failure from cancelling other holders'
        // tasks.
        holder.deferred = proxyScope.async(context = ioDispatcher) {
            logger?.invoke("${holder.formatRequestTag()}: Beginning task execution.")
            try {
                holder.taskBlock(holder.param).also {
                    logger?.invoke(
                        "${holder.formatRequestTag()}: Finished executing request. " +
                                "Delivering result to ${holder.requestCount} waiting callers."
                    )
                }
            } catch (e: Throwable) {
                // Cancellation will cancel all holder.requestCount waiting callers
                if (e is CancellationException) {
                    logger?.invoke(
                        "${holder.formatRequestTag()}: Request was cancelled. " +
                            "Cancelling ${holder.requestCount} waiting callers."
                    )
                } else {
                    logger?.invoke(
                        "${holder.formatRequestTag()}: Request failed. " +
                                "Delivering failure to ${holder.requestCount} waiting callers."
                    )
                }
                // Rethrowing makes every await() on this deferred fail with the same exception.
                throw e
            } finally {
                // Runs whether the task returned, failed or was cancelled.
                logger?.invoke(
                    "${holder.formatRequestTag()}: Finished delivering result to all callers. Removing holder."
                )
                // Uses the same lock as getOrCreateHolder, so removal and lookup never interleave.
                synchronized(holders) { holders.remove(holder.param) }
                // The mutex was locked by tryLock in a separate launched coroutine. It is released
                // here because the lock is taken without an owner. The holder is removed from the
                // map first, so a new caller for this key gets a fresh holder.
                holder.mutex.unlock()
            }
        }
    }

    private suspend fun awaitDeferredTask(
        holder: RequestHolder<T, R>,
        requestId: Int,
    ): R {
        // Passing holderJob makes it the parent of this block instead of the caller's job. A
        // timeout here cancels only this block, not the shared deferred.
        return withContext(holder.holderJob) {
            try {
                // A timeoutMs of zero or less means waiting with no limit.
                if (timeoutMs > 0) {
                    logger?.invoke(
                        "${holder.formatRequestTag(requestId)}: Awaiting result for a maximum of ${timeoutMs}ms."
                    )
                    // A timeout throws TimeoutCancellationException, a subclass of
                    // CancellationException. It is handled by the catch below like any other
                    // cancellation.
                    withTimeout(timeoutMs) {
                        // If the request is cancelled, a CancellationException will be thrown here
                        holder.deferred.await().also {
                            logger?.invoke("${holder.formatRequestTag(requestId)}: Finished awaiting request. Delivering result.")
                        }
                    }
                } else {
                    logger?.invoke(
                        "${holder.formatRequestTag(requestId)}: Awaiting result with no timeout."
                    )
                    holder.deferred.await().also {
                        logger?.invoke("${holder.formatRequestTag(requestId)}: Finished awaiting request. Delivering result.")
                    }
                }
            } catch (e: CancellationException) {
                logger?.invoke("${holder.formatRequestTag(requestId)}: Request was cancelled. Should not cancel siblings")
                // This caller has not been decremented yet, because that happens in finally. A
                // count of 1 therefore means no other caller is still waiting.
                if (holder.requestCount.get() <= 1 ) {
                    // No one else is waiting for the shared task anymore, so cancel it
                    holder.deferred.cancel()
                }
                throw e // Let cancellation propagate
            } finally {
                // Runs on success, failure and cancellation, so every increment in getOrAwait is
                // matched by exactly one decrement.
                val count = holder.requestCount.decrementAndGet()
                logger?.invoke("${holder.formatRequestTag(requestId)}: Completed request. " +
                        "Updated requestCount to $count")
            }
        }
    }

    /**
     * The returned Job is joined by getOrAwait before it reads deferred.
     */
    private fun startTaskIfNotRunning(holder: RequestHolder<T, R>, requestId: Int): Job {
        return proxyScope.launch {
            // We need to ensure the task is only executed exactly once. With the mutex we avoid
            // potential race conditions at startup.
            // The mutex is unlocked at the end of executeTaskAsync().
            //
            // This check is to guard against race conditions and prevent the start task from
            // being executed more than once.
            synchronized(holder) {
                // tryLock does not suspend. A caller that loses does not start a second task and
                // goes on to await the existing deferred. Locking and assigning deferred inside
                // the same synchronized(holder) block means a losing launch can only finish after
                // deferred has been set. The join in getOrAwait relies on this.
                if (holder.mutex.tryLock()) {
                    logger?.invoke(
                        "${holder.formatRequestTag(requestId)}: Locked mutex and " +
                        "now executing task."
                    )
                    executeTaskAsync(holder)
                }
            }
        }
    }

    fun getOrCreateHolder(key: T, tag: String, block: suspend (T) -> R): RequestHolder<T, R> {
        return synchronized(holders) {
            // Only the first caller's tag and block are stored. Later callers with the same key
            // share that block, and their own block is ignored.
            holders.getOrPut(key) {
                RequestHolder(
                    key,
                    tag = tag,
                    taskBlock = block,
                ).also {
                    logger?.invoke("${it.formatRequestTag()}: Created a new coalescing proxy " +
                            "RequestHolder for param type ${key::class.simpleName})")
                }
            }
        }
    }

    /**
     * Makes a request to execute the `block` if a task with this param is not currently
     * being executed.
     */
    suspend fun getOrAwait(
        param: T,
        tag: String,
        block: suspend (T) -> R,
    ): R {
        // Get or create the holder for this param. Parallel requests with the same param share
        // the same holder
        val holder = getOrCreateHolder(param, tag, block)
        // The incremented count doubles as the request id. For example, with two callers waiting,
        // the next one gets #3. Ids can repeat once earlier callers have decremented the count.
        val requestId = holder.requestCount.incrementAndGet()

        // Once the holder is ready, start the execution. Only one execution allowed per effective
        // param
        startTaskIfNotRunning(holder, requestId).join()

        // Await the deferred. Manage the errors/timeouts when waiting for the result.
        // Timeouts and cancellations here should not affect the running execution
        return awaitDeferredTask(holder, requestId)
    }

    private fun RequestHolder<T, R>.formatRequestTag(requestId: Int? = null): String {
        // Without a requestId, the current count is shown instead. For example, tag "fetch", param
        // 42 and id 2 give "[fetch(42) #2]".
        return "[${tag}(${this.param.toString()}) #${requestId ?: requestCount.get()}]"
    }
}
