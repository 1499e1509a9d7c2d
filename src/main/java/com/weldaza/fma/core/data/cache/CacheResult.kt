package com.weldaza.fma.core.data.cache

/** What a cache holds for a key: nothing yet ([Loading]), nothing usable ([Error]), or its [Success.value]. */
sealed class CacheResult<out T> {
    object Loading : CacheResult<Nothing>()

    object Error : CacheResult<Nothing>()

    data class Success<out T>(val value: T) : CacheResult<T>() {
        val data: T get() = value
    }
}

/** A cached entry ([CacheResult.Success]), or [CacheResult.Loading] when there is none. */
fun <T> T?.toCacheResult(): CacheResult<T> = if (this == null) CacheResult.Loading else CacheResult.Success(this)
