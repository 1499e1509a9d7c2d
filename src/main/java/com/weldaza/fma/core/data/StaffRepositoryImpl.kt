package com.weldaza.fma.core.data

import classes.ClassPage
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.CacheStaffService
import com.weldaza.fma.core.data.cache.entities.SiteEntity
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.data.remote.exception.RemoteDataNotFoundException
import domain.toDomain
import expiry.isExpired
import app.result.buildHttpException
import mapper.toEntity
import mapping.mapConnectStaff
import mapping.mapStaff
import app.model.StaffEntity
import network.AuthenticatedApi
import network.LocationService
import app.repository.ClientSource
import app.repository.StaffScheduleService

class StaffRepositoryImpl(
    private val remoteRestStaffService: LocationService,
    private val remoteConnectStaffService: AuthenticatedApi,
    private val cacheStaffService: CacheStaffService,
) : StaffScheduleService {
    private suspend fun getAllStaffFromNetwork(pageSize: Int, siteId: String): ClassPage {
        if (siteId.isNotEmpty()) {
            val classList = mutableListOf<StaffEntity>()
            var offset = 0
            var total: Int
            try {
                // Request pages until the total reported by the server has been collected
                do {
                    val response = remoteConnectStaffService.fetchStaffPage(siteId, pageSize, offset)
                    if (response.isSuccessful) {
                        total = response.body()?.meta?.page?.total ?: 0
                        if (total != 0) {
                            if (response.body() != null) {
                                if (response.body()?.data != null) {
                                    val idList = response.body()!!.data!!

                                    if (idList.isNotEmpty()) {
                                        idList.forEach {
                                            classList.add(mapConnectStaff(it))
                                        }
                                        offset += idList.size
                                    } else {
                                        return ClassPage.Error("Response list is empty")
                                    }
                                } else {
                                    return ClassPage.Error("Response body data returned null")
                                }
                            } else {
                                return ClassPage.Error("Response body returned null")
                            }
                        } else {
                            return ClassPage.Error("Total staff returned 0")
                        }
                    } else {
                        val exception =
                            response.errorBody().buildHttpException(response.code())
                        return ClassPage.Error(exception.message)
                    }
                } while (total > classList.size)

                return ClassPage.Success(classList)
            }catch (ex: Exception) {
                return ClassPage.Error(ex.message)
            }
        } else {
            return ClassPage.Error("Site Id is invalid")
        }
    }

    private suspend fun getStaffFromCache(
        staffId: Long,
        siteId: String
    ): CacheResult<SiteEntity> {
        val staff = cacheStaffService.getStaff(staffId, siteId)
        return when {
            staff == null -> CacheResult.Loading
            isExpired(staff) -> CacheResult.Error
            else -> CacheResult.Success(staff)
        }
    }

    private suspend fun getStaffFromNetwork(
        staffId: Long,
        siteId: String,
        skipCache: Boolean = false
    ): StaffEntity {
        val staffList = remoteRestStaffService.getStaffByIds(listOf(staffId), siteId)
        if (staffList.isEmpty()) {
            throw RemoteDataNotFoundException("Staff not found in remote")
        }
        val staff = mapStaff(staffList.first())
        if (!skipCache) {
            cacheStaffService.save(staff.toEntity(siteId))
        }
        return staff
    }

    override suspend fun getStaff(
        staffId: Long,
        siteId: String,
        source: ClientSource?
    ): StaffEntity {
        return when (source) {
            ClientSource.Cache -> {
                when (val cache = getStaffFromCache(staffId, siteId)) {
                    is CacheResult.Success -> toDomain(cache.value)
                    else -> throw DataNotFoundException("Staff not found in cache")
                }
            }

            is ClientSource.Remote -> getStaffFromNetwork(staffId, siteId)

            is ClientSource.NetworkWithSkipCache -> getStaffFromNetwork(
                staffId,
                siteId,
                source.skipCache
            )

            null -> {
                when (val cache = getStaffFromCache(staffId, siteId)) {
                    is CacheResult.Success -> toDomain(cache.value)
                    else -> getStaffFromNetwork(staffId, siteId)
                }
            }
        }
    }

    override suspend fun getAllStaff(siteId: String, pageSize: Int): ClassPage {
        return getAllStaffFromNetwork(pageSize, siteId)
    }
}
