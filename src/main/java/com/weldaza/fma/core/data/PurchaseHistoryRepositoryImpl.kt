/*
 * Serves a client's purchase history at a site either from a local cache or from a remote user
 * service, depending on the requested source. A network fetch maps the response body to items,
 * writes them to the cache unless told to skip, and emits one list. With no source, or with
 * Schedule, the cache query drives the result: each expired cache result is swapped for a network
 * fetch, and fresh ones are mapped and emitted.
 */
package com.weldaza.fma.core.data

import app.mapping2.toPurchaseRecord
import app.model.PurchaseHistoryItem
import app.connect.ConnectUserService
import app.repository.ClientSource
import app.repository.PurchaseHistoryRepository
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.asCacheResult
import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import com.weldaza.fma.core.data.cache.toOrderBy
import params.FindPurchaseHistoryParams
import mapper.toPurchaseHistoryQuery
import java.io.EOFException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class PurchaseHistoryRepositoryImpl(
    private val connectUserService: ConnectUserService,
    private val cachedPurchaseHistoryService: PurchaseHistoryDao,
) : PurchaseHistoryRepository {
    private fun queryCachedPurchaseHistory(
        findPurchaseHistoryParams: FindPurchaseHistoryParams,
    ): Flow<CacheResult<out List<PurchaseHistoryEntity>>> {
        val query = findPurchaseHistoryParams.toPurchaseHistoryQuery()
        // Cache rows are keyed by site and client and sorted by the query's order; wrapping them
        // as CacheResult exposes the expiry flag used below.
        return cachedPurchaseHistoryService.queryPurchaseHistory(
            locationId = query.siteId,
            clientId = query.clientId,
            order = query.order.toOrderBy(),
        ).asCacheResult()
    }

    private fun getPurchaseHistoryNetwork(
        params: FindPurchaseHistoryParams,
        skipCache: Boolean = false,
    ) = flow {
        val data: List<PurchaseHistoryItem> = try {
            val response = connectUserService.getPurchaseHistory(
                userId = params.clientId,
                siteId = params.location.value,
                startDate = params.startDate,
                endDate = params.endDate,
            )
            // A missing body leaves records null, which skips the cache write and yields an empty
            // list.
            val records = response.body()?.map { it.toPurchaseRecord() }
            // With skipCache set, the fetched records are still returned but the cache stays as it
            // was.
            if (records != null && !skipCache) {
                // Mode 1 upserts the fetched records, other modes replace them
                if (params.mode == 1) {
                    cachedPurchaseHistoryService.upsertPurchaseHistory(params.location.value, params.clientId, records)
                } else {
                    cachedPurchaseHistoryService.replacePurchaseHistory(params.location.value, params.clientId, records)
                }
            }
            records ?: emptyList()
        } catch (e: EOFException) {
            // A response that ends early yields an empty list
            emptyList()
        }
        emit(data)
    }

    override fun getPurchaseHistory(
        params: FindPurchaseHistoryParams,
        source: ClientSource?,
    ): Flow<List<PurchaseHistoryItem>> {
        return when (source) {
            is ClientSource.Cache -> queryCachedPurchaseHistory(params).map { cacheResult ->
                cacheResult.data.map { it.toPurchaseHistoryItem() }
            }
            is ClientSource.Remote -> getPurchaseHistoryNetwork(params)
            is ClientSource.NetworkWithSkipCache -> getPurchaseHistoryNetwork(params, skipCache = source.skipCache)
            null, ClientSource.Schedule -> {
                // flatMapLatest cancels any unfinished network fetch or mapping once a newer cache
                // result arrives.
                queryCachedPurchaseHistory(params).flatMapLatest { cacheResult ->
                    if (cacheResult.isExpired) {
                        getPurchaseHistoryNetwork(params)
                    } else {
                        flowOf(cacheResult.data.map { it.toPurchaseHistoryItem() })
                    }
                }
            }
        }
    }
}
