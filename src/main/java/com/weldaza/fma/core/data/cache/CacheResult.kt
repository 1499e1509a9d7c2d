package com.weldaza.fma.core.data.cache

/** What a cache lookup found: nothing, an expired row, or a row still fresh. */
sealed class CacheResult<out T> {
    object Miss : CacheResult<Nothing>()

    object Expired : CacheResult<Nothing>()

    data class Hit<T>(val value: T) : CacheResult<T>()
}
