package com.weldaza.fma.core.data.cache

import app.model.HomeModuleItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The home modules last loaded for each studio and user, in memory; a cleared entry reads as [CacheResult.Error]. */
class HomeModuleCache {
    private val modules = MutableStateFlow<Map<Pair<Long, String>, List<HomeModuleItem>>>(emptyMap())

    fun clear() {
        modules.value = emptyMap()
    }

    fun observeHomeModules(gymId: Long, userId: String): Flow<CacheResult<List<HomeModuleItem>>> =
        modules.map { it[gymId to userId] }.distinctUntilChanged().map { it?.let { CacheResult.Success(it) } ?: CacheResult.Error }

    fun saveHomeModules(gymId: Long, userId: String, modules: List<HomeModuleItem>) {
        this.modules.value = this.modules.value + ((gymId to userId) to modules)
    }
}
