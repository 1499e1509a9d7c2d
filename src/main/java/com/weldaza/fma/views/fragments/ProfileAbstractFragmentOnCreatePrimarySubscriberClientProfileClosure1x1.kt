/*
 * Turns the state returned by the fragment's primary subscriber interactor into a client profile
 * that may be null, for use as a suspend block.
 */
package com.weldaza.fma.views.fragments

import app.client.profile.ProfileState
import com.weldaza.fma.feature.profile.domain.ClientProfile
import kotlinx.coroutines.CoroutineScope

internal class ProfileAbstractFragmentOnCreatePrimarySubscriberClientProfileClosure1x1(
    private val fragment: ProfileAbstractFragment
) : suspend (CoroutineScope) -> ClientProfile? {

    override suspend fun invoke(scope: CoroutineScope): ClientProfile? {
        // Only an Available state yields a profile; every other ProfileState becomes null, so the
        // caller cannot tell which state it was.
        return when (val profileState = fragment.primarySubscriberInteractor.invoke()) {
            is ProfileState.Available -> profileState.profile
            else -> null
        }
    }
}
