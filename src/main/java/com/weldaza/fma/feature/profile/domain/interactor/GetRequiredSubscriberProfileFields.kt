/*
 * Fetches the client fields required by the selected studio, maps them, and caches the result per
 * site for the lifetime of this instance.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.mapping2.toRequiredFields
import app.model.RequiredFields
import com.weldaza.fma.core.data.remote.service.ClientSettingsApi
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import java.util.concurrent.ConcurrentHashMap

/** The client profile fields the selected studio requires; asked once per studio. */
class GetRequiredSubscriberProfileFields(
    private val api: ClientSettingsApi,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) {
    /**
     * Keyed by the selected location's subscriber id value.
     */
    private val bySite = ConcurrentHashMap<String, RequiredFields>()

    suspend operator fun invoke(): RequiredFields {
        val siteId = getSelectedLocationSubscriberId.getSuspending().value
        // A cached entry is never refreshed, and a failed API call caches nothing, so the next
        // call asks again.
        return bySite[siteId] ?: api.getRequiredClientFields(siteId).toRequiredFields().also { bySite[siteId] = it }
    }
}
