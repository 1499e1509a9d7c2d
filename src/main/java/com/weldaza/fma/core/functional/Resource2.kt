package com.weldaza.fma.core.functional

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The outcome of a call: its [Success.data] or the [Error.error] it failed with.
 */
sealed class Resource2<out T> {
    data class Success<out T>(val data: T) : Resource2<T>()

    data class Error(val error: Throwable) : Resource2<Nothing>()

    companion object {
        fun <T> success(data: T): Resource2<T> = Success(data)

        fun error(error: Throwable): Resource2<Nothing> = Error(error)
    }
}

/** This flow's values as [Resource2.Success]es, a failure as its last [Resource2.Error]. */
fun <T> Flow<T>.asComposeResult(): Flow<Resource2<T>> =
    map<T, Resource2<T>> { Resource2.Success(it) }.catch { emit(Resource2.Error(it)) }
