package com.weldaza.fma.core.data

import app.mapper2.HomeModuleMapper
import app.model.HomeModuleItem
import app.repository.ClientSource
import app.repository.HomeModuleRepository
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.HomeModuleCache
import com.weldaza.fma.core.data.remote.service.AuthService
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import logging.AppLogger

class HomeModuleRepositoryImpl(
    private val localHomeModuleCache: HomeModuleCache,
    private val remoteHomeModuleService: AuthService,
) : HomeModuleRepository {

    override fun clearCache() {
        localHomeModuleCache.clear()
    }

    override fun fetchHomeModules(
        gymId: Long,
        userId: IdentityUserId?,
        source: ClientSource?
    ): Flow<List<HomeModuleItem>> {
        return when (source) {
            is ClientSource.Cache -> {
                getCachedHomeModules(gymId = gymId, userId = userId).mapToList()
            }

            is ClientSource.Remote -> flow {
                loadModulesNetwork(gymId = gymId, userId = userId, skipUpdatingCache = false)
                // After network fetch, emit from the cache
                emitAll(fetchHomeModules(gymId = gymId, userId = userId, source = null))
            }

            is ClientSource.NetworkWithSkipCache -> flow {
                emit(
                    loadModulesNetwork(
                        gymId = gymId,
                        userId = userId,
                        skipUpdatingCache = source.skipCache
                    )
                )
            }

            null -> {
                getCachedHomeModules(gymId = gymId, userId = userId).mapLatest { result ->
                    when (result) {
                        CacheResult.Loading, CacheResult.Error -> {
                            // Nothing usable in the cache, so load the modules from the network
                            loadModulesNetwork(
                                gymId = gymId,
                                userId = userId,
                                skipUpdatingCache = false
                            )
                        }

                        is CacheResult.Success -> {
                            result.value
                        }
                    }
                }
            }
        }
    }

    private fun getCachedHomeModules(
        gymId: Long,
        userId: IdentityUserId?
    ): Flow<CacheResult<List<HomeModuleItem>>> =
        localHomeModuleCache.observeHomeModules(gymId = gymId, userId = userId?.value ?: "")

    private suspend fun loadModulesNetwork(
        gymId: Long,
        userId: IdentityUserId?,
        skipUpdatingCache: Boolean,
    ): List<HomeModuleItem> {
        // Get the latest data from the network.
        val response = remoteHomeModuleService.getHomeModules(
            gymId = gymId,
            userId = userId?.value,
        )
        // Modules that fail to map are logged and left out.
        val modules = response.homeModules?.mapNotNull { homeModule ->
            try {
                homeModule.module?.let { HomeModuleMapper.toHomeModuleItem(it) }
            } catch (e: Exception) {
                AppLogger.error(e, "Failed to map the Home Module")
                null
            }
        } ?: emptyList()
        // Respect the skipUpdatingCache parameter.
        if (!skipUpdatingCache) {
            localHomeModuleCache.saveHomeModules(
                gymId = gymId,
                userId = userId?.value ?: "",
                modules = modules
            )
        }

        return modules
    }
}

/**
 * This is a helper method that converts a flow that gives you a [CacheResult] to a flow that
 * gives you a list of [HomeModuleItem]s.
 */
private fun Flow<CacheResult<List<HomeModuleItem>>>.mapToList(): Flow<List<HomeModuleItem>> =
    map { result ->
        when (result) {
            CacheResult.Loading, CacheResult.Error -> {
                // Do nothing as the user does not need to know the state of the cache.
                emptyList()
            }

            is CacheResult.Success -> {
                result.value
            }
        }
    }
