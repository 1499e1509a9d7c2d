package com.weldaza.fma.core.data.cache

/** What a cache holds for a key: nothing yet ([Loading]), nothing usable ([Error]), or its [Success.value]. */
sealed class CacheResult<out T> {
    object Loading : CacheResult<Nothing>()

    object Error : CacheResult<Nothing>()

    data class Success<out T>(val value: T) : CacheResult<T>()
}
