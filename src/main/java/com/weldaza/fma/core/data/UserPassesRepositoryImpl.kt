/*
 * Serves the user's passes per query, calling the Connect user service only when the query is not
 * cached or the source is NetworkWithSkipCache, and storing each fetched list under its query.
 */
package com.weldaza.fma.core.data

import app.connect.ConnectUserService
import app.mapping2.toPassModel
import app.model.MembershipInfo
import app.repository.ClientSource
import app.repository.UserPassesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import query.PassesQuery
import java.util.concurrent.ConcurrentHashMap

/**
 * Passes from the Connect user API, kept in memory by query until a refresh.
 */
class UserPassesRepositoryImpl(
    private val connectUserService: ConnectUserService,
) : UserPassesRepository {

    private val cache = ConcurrentHashMap<PassesQuery, List<MembershipInfo>>()

    override fun getPasses(query: PassesQuery, source: ClientSource?): Flow<List<MembershipInfo>> = flow {
        val cached = cache[query]
        // Any other source, null included, answers from the cache and emits once.
        if (cached != null && source !is ClientSource.NetworkWithSkipCache) {
            emit(cached)
            return@flow
        }
        // Site ids and sort keys go as comma-separated lists; a descending key gets a leading
        // minus, so date ascending and name descending give date,-name.
        val passes = connectUserService.getUserPasses(
            userId = query.userId.value,
            siteIds = query.siteIds.joinToString(",") { it.value },
            active = query.active,
            passStatusId = query.passStatusId,
            pageSize = query.pageSize,
            sort = query.sort.joinToString(",") { (field, ascending) -> if (ascending) field.value else "-${field.value}" },
        ).bodyOrThrow().data.map { it.toPassModel(query.active) }
        cache[query] = passes
        emit(passes)
    }
}
