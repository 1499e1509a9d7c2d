package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ClientCache2
import com.weldaza.fma.core.data.cache.entities.ClientEntity2
import com.weldaza.fma.core.data.cache.toCacheResult
import com.weldaza.fma.core.data.remote.ClientsService
import com.weldaza.fma.core.data.remote.getClient
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import logging.AppLogger
import mapper.toSubscriberClientCheckInId
import app.model.SiteId
import app.repository.ClientSource
import app.repository.SubscriberClientCheckInIdRepository
import request.ClientRequest

class SubscriberClientCheckInIdRepositoryImpl(
    private val clientsService: ClientsService,
    private val cache: ClientCache2
) : SubscriberClientCheckInIdRepository {
    override suspend fun getSubscriberClientCheckInId(
        clientId: SubscriberClientId,
        siteId: SiteId,
        source: ClientSource?
    ): SubscriberClientCheckInId? {

        val checkInId = when (source) {
            is ClientSource.NetworkWithSkipCache -> getCheckInIdNetwork(clientId, siteId, source.skipCache)
            ClientSource.Remote -> getCheckInIdNetwork(clientId, siteId, false)
            ClientSource.Cache -> {
                val cached = getClientProfileCache(clientId, siteId)
                if (cached is CacheResult.Success) cached.data.toSubscriberClientCheckInId() else null
            }
            //- No source given: use the cache, falling back to the network when it has no usable entry
            null -> when (val cached = getClientProfileCache(clientId, siteId)) {
                is CacheResult.Success -> cached.data.toSubscriberClientCheckInId()
                CacheResult.Loading -> getCheckInIdNetwork(clientId, siteId, false)
                CacheResult.Error -> getCheckInIdNetwork(clientId, siteId, false)
            }
        }

        return checkInId
    }

    private suspend fun getClientProfileCache(
        clientId: SubscriberClientId, siteId: SiteId
    ): CacheResult<ClientEntity2> {
        return cache.getClientEntry(siteId.value, clientId.value).toCacheResult()
    }

    private suspend fun getCheckInIdNetwork(
        clientId: SubscriberClientId, siteId: SiteId, skipCache: Boolean
    ): SubscriberClientCheckInId? {
        runCatching {
            //- For the given site, perform client/client network call
            val request = ClientRequest(
                siteId = siteId.value,
                crossRegionalClientAssociationIDs = true,
                crossRegionalInfo = false,
            )
            val network = clientsService.getClient(request)

            //- The profile must belong to the clientID argument to be valid.
            return if (network?.uniqueId != clientId) {
                null
            } else {
                val checkInId = network.id
                //- Save the results to the database, but make sure we skip the save operation if necessary
                if (checkInId != null) {
                    if (!skipCache) {
                        cache.saveCheckInId(siteId.value, clientId.value, checkInId)
                    }
                }
                checkInId
            }
        }
            .recoverCatching { error ->
                AppLogger.error(error, "getCheckInIdNetwork() failed ")
                return null
            }
            .getOrNull()

        return null
    }
}
