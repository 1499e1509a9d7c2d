package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverSignature
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.StateFlow

/**
 * The edits of the client profile form not saved yet, and a liability waiver signature waiting for a client profile
 * to be sent with.
 */
interface SubscriberClientProfilePendingUpdateRepository {
    fun setSignature(signature: LiabilityWaiverSignature)

    fun reset()

    fun getEditorState(): StateFlow<SubscriberClientProfileEditorState>

    /** Saves the (validated, valid) edits, then sends the waiting signature. */
    suspend fun savePendingProfileUpdate()

    fun setEditorState(update: SubscriberClientProfileEditorState)
}
