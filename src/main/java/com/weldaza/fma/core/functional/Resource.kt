package com.weldaza.fma.core.functional

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The state of a call a screen shows: [Loading], then its [Success.data] or the [Error.exception] it failed with.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()

    data class Error<out T>(val exception: Throwable) : Resource<T>()

    class Loading<out T> : Resource<T>()

    companion object {
        fun <T> success(data: T): Resource<T> = Success(data)

        fun <T> error(exception: Throwable): Resource<T> = Error(exception)
    }
}

/** This flow's values as [Resource]s: [Resource.Loading] first, a failure as [Resource.Error]. */
fun <T> Flow<T>.composeResult(): Flow<Resource<T>> =
    map<T, Resource<T>> { Resource.Success(it) }
        .onStart { emit(Resource.Loading()) }
        .catch { emit(Resource.Error(it)) }

/** This flow's values as [Result]s, a failure as [Result.failure]. */
fun <T> Flow<T>.composeResultFlow(): Flow<Result<T>> =
    map { Result.success(it) }.catch { emit(Result.failure(it)) }

/** This flow's values as [Resource]s, a failure as [Resource.Error]; no [Resource.Loading]. */
fun <T> Flow<T>.flowComposeResult(): Flow<Resource<T>> =
    map<T, Resource<T>> { Resource.Success(it) }.catch { emit(Resource.Error(it)) }

/** [value] as a one-value flow of [Resource.Success]. */
fun <T> composeResultFlow(value: T): Flow<Resource<T>> = flowOf(value).flowComposeResult()
