package com.weldaza.fma.core.data.cache

/** What a cache holds for a key: its [Success.value], nothing ([Missing]), or an entry too old to use ([Expired]). */
sealed class CacheResult<out T> {
    data class Success<out T>(val value: T) : CacheResult<T>() {
        val data: T get() = value
    }

    object Missing : CacheResult<Nothing>()

    object Expired : CacheResult<Nothing>()
}

/** A cached entry ([CacheResult.Success]), or [CacheResult.Missing] when there is none. */
fun <T> T?.toCacheResult(): CacheResult<T> = if (this == null) CacheResult.Missing else CacheResult.Success(this)
