package com.weldaza.fma.core.functional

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
