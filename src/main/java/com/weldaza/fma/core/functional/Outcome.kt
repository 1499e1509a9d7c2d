package com.weldaza.fma.core.functional

/** The outcome of a call: its [Success.value], or the [Error.error] it failed with. */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()

    data class Error(val error: Throwable) : Outcome<Nothing>()
}
