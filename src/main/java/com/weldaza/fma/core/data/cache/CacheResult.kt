package com.weldaza.fma.core.data.cache

/** What a cache holds for a key: nothing ([Missing]), an entry too old to use ([Expired]), or its [Success.value]. */
sealed class CacheResult<out T> {
    object Missing : CacheResult<Nothing>()

    object Expired : CacheResult<Nothing>()

    data class Success<out T>(val value: T) : CacheResult<T>()
}
