/*
 * Keeps a client profile edit and an optional liability waiver signature in memory until they are
 * saved. Callers set both, watch the editor state as a flow, and call save only after the state is
 * marked valid. Save sends the profile update first. The signature upload needs the client id from
 * that update's result.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.domain.interactor.UploadWaiverSignatureParams
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverSignature
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import app.client.profile.ProfileState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SubscriberClientProfilePendingUpdateRepositoryImpl(
        private val updateSubscriberClientProfile: UpdateSubscriberClientProfile,
        private val uploadSubscriberClientLiabilityWaiverSignature: UploadSubscriberClientLiabilityWaiverSignature
) : SubscriberClientProfilePendingUpdateRepository {

    /**
     * Starts from a default editor state, which is the same value that reset restores.
     */
    private var editorState = MutableStateFlow(SubscriberClientProfileEditorState())
    private var signature = MutableStateFlow<LiabilityWaiverSignature?>(null)

    override fun setSignature(signature: LiabilityWaiverSignature) {
        this.signature.value = signature
    }

    override fun reset() {
        editorState.value = SubscriberClientProfileEditorState()
        signature.value = null
    }

    override fun getEditorState(): StateFlow<SubscriberClientProfileEditorState> =
            editorState

    override suspend fun savePendingProfileUpdate() {
        val editorState = editorState.value
        // Throws before any network call, so edits that were never validated, or failed
        // validation, are never sent.
        if (editorState.validationState != SubscriberClientProfileEditorState.ValidationState.VALID) {
            throw IllegalStateException("Only validated, and valid state can be saved.")
        }
        // Any result other than Available, including null, skips the signature upload even when a
        // signature is set.
        when (val updateResponse: ProfileState? = updateSubscriberClientProfile(editorState)) {
            is ProfileState.Available -> {
                val signature = signature.value
                if (signature != null) {
                    uploadSubscriberClientLiabilityWaiverSignature(
                            UploadWaiverSignatureParams(updateResponse.profile.clientId, signature)
                    )
                }
            }
            else -> Unit
        }
        // Only reached when both calls return normally; if either throws, the pending edit and
        // signature are kept.
        reset()
    }

    override fun setEditorState(update: SubscriberClientProfileEditorState) {
        editorState.value = update
    }

}
