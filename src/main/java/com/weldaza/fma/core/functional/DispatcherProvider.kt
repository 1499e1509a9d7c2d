package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the app works on, handed in so that tests can replace them.
 */
data class DispatcherProvider(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
)
