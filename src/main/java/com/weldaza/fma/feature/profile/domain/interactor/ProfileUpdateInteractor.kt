package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepository
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.Flow

/** The pending (not yet saved) edits of the client profile form, again on each change. */
class ProfileUpdateInteractor(private val repository: SubscriberClientProfilePendingUpdateRepository) {
    operator fun invoke(): Flow<SubscriberClientProfileEditorState> = repository.getEditorState()
}
