/*
 * Runs as a suspend block that gathers three deferred results (gym settings and two client
 * profiles that may be null) into one call on the fragment.
 */
package com.weldaza.fma.views.fragments

import app.model.PosViewModelState
import com.weldaza.fma.feature.profile.domain.ClientProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Waits for all three loads in order and hands the results to the fragment.
internal class ProfileAbstractFragmentOnCreateClosure1x1(
    private val fragment: ProfileAbstractFragment,
    private val gymSettings: Deferred<PosViewModelState>,
    private val selectedSubscriberClientProfile: Deferred<ClientProfile?>,
    private val primarySubscriberClientProfile: Deferred<ClientProfile?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument goes unused. Each await suspends until its Deferred finishes, and if one
     * failed its exception is rethrown here, so applyProfiles is not reached.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.applyProfiles(
            gymSettings = gymSettings.await(),
            selectedSubscriberClientProfile = selectedSubscriberClientProfile.await(),
            primarySubscriberClientProfile = primarySubscriberClientProfile.await()
        )
    }
}
