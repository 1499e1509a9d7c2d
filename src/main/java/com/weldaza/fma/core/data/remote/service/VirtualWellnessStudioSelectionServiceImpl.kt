/*
 * Resolves the studio id for the virtual wellness video feature from the video tab behavior in the
 * current location settings. The settings are read first. The method then throws when the tab is
 * disabled, looks up the selected location, or returns the fixed studio id.
 */
package com.weldaza.fma.core.data.remote.service

import app.model.VideoTabState
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.mindbodyonline.videoplayer.domain.exception.VideoDisabledException
import kotlinx.coroutines.flow.first
import video.VirtualWellnessStudioSelectionService

class VirtualWellnessStudioSelectionServiceImpl(
    private val getSelectedLocation: GetSelectedLocation,
    private val getWapGlobalSettings: GetLocationFlow,
) : VirtualWellnessStudioSelectionService {

    @Throws(VideoDisabledException::class)
    override suspend fun getSelectedStudioId(): Long {
        // first() suspends until the flow emits once and then stops collecting, so only the
        // current settings are used.
        val settings = getWapGlobalSettings().first()
        return when (val videoTabState = settings.selectedVideoTabBehavior) {
            VideoTabState.Disabled -> {
                throw VideoDisabledException("Video Tab is disabled")
            }
            VideoTabState.UseSelectedLocation -> {
                // Only this branch performs the extra selected-location lookup.
                getSelectedLocation.asSuspending().id
            }
            is VideoTabState.Fixed -> {
                videoTabState.studioId
            }
        }
    }
}
