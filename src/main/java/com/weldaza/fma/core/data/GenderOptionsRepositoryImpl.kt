/*
 * Returns cached gender options for an equal request unless Remote is asked for; otherwise it
 * calls the client settings API with the selected location's subscriber id and the request's
 * fields, maps each item and stores the result. Cache and null sources still fetch on a miss.
 */
package com.weldaza.fma.core.data

import app.repository.ClientSource
import com.weldaza.fma.core.data.remote.service.ClientSettingsApi
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import model.GenderOption
import repository.GenderOptionsRepository
import request.GenderOptionsRequest
import java.util.concurrent.ConcurrentHashMap

/** Gender options from the gateway's client settings, kept in memory by request until [ClientSource.Remote]. */
class GenderOptionsRepositoryImpl(
    private val api: ClientSettingsApi,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : GenderOptionsRepository {
    private val cache = ConcurrentHashMap<GenderOptionsRequest, List<GenderOption>>()

    /**
     * The item id fills both of the first two fields of GenderOption.
     */
    override suspend fun getGenderOptions(request: GenderOptionsRequest, source: ClientSource?): List<GenderOption> =
        cache[request]?.takeIf { source != ClientSource.Remote }
            ?: api.getGenderOptions(getSelectedLocationSubscriberId.getSuspending().value, request.locationId, request.isAddUser, request.isClientAdmin)
                .map { GenderOption(it.id, it.id, it.name, it.isActive, it.isSystem) }
                .also { cache[request] = it }
}
