/*
 * Fetches the liability release of the selected studio from the client settings API and maps it to
 * a waiver entity whose fields are never null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.LiabilityWaiverEntity
import com.weldaza.fma.core.data.remote.service.ClientSettingsApi
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

/** The selected studio's liability waiver. */
class GetLiabilityWaiver(
    private val api: ClientSettingsApi,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) {
    suspend operator fun invoke(): LiabilityWaiverEntity {
        val siteId = getSelectedLocationSubscriberId.getSuspending().value
        val release = api.getLiabilityRelease(siteId)
        // Missing values get defaults: the id falls back to the site id, the text to an empty
        // string, and a null isEnabled or isEditable counts as false.
        return LiabilityWaiverEntity(
            id = release.id ?: siteId,
            text = release.text.orEmpty(),
            isEnabled = release.isEnabled == true,
            isEditable = release.isEditable == true,
        )
    }
}
