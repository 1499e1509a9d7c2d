package com.weldaza.fma.core.data.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** What a cache holds for a key: nothing yet ([Loading]), nothing usable ([Error]), or its [Success.value]. */
sealed class CacheResult<out T> {
    object Loading : CacheResult<Nothing>()

    object Error : CacheResult<Nothing>()

    /** A cached [value]; [expired] when it is to be fetched again. */
    data class Success<out T>(val value: T, val expired: Boolean = false) : CacheResult<T>()

    /** The cached value: only a [Success] holds one. */
    val data: T get() = (this as Success<T>).value

    /** Whether to fetch again: nothing usable is cached, or the cached value has [Success.expired]. */
    val isExpired: Boolean get() = this !is Success || expired
}

/** A cached entry ([CacheResult.Success]), or [CacheResult.Loading] when there is none yet. */
fun <T> T?.toCacheResult(): CacheResult<T> = if (this == null) CacheResult.Loading else CacheResult.Success(this)

/** Cached rows as results: rows never cached read as none, expired. */
fun <T> Flow<List<T>?>.asCacheResult(): Flow<CacheResult<List<T>>> =
    map { CacheResult.Success(it.orEmpty(), expired = it == null) }
