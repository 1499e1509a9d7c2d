package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import com.weldaza.fma.feature.profile.domain.PendingProfileUpdateActor
import params2.ProfileEditorAction

class SubmitPendingProfileChangeIntention(
    private val pendingProfileUpdateActorFactory: PendingProfileUpdateActor.Factory
) : UseCase<ProfileEditorAction, Unit> {

    // Not safe to call during an invocation of [invoke]; [pendingProfileUpdateActor]
    // is not guarded for concurrent access.
    private fun getPendingProfileUpdateActor(): PendingProfileUpdateActor {
        var actor = pendingProfileUpdateActor
        if (actor == null) {
            actor = pendingProfileUpdateActorFactory.build()
            pendingProfileUpdateActor = actor
        }
        return actor
    }

    private var pendingProfileUpdateActor: PendingProfileUpdateActor? = null

    fun reset() {
        pendingProfileUpdateActor?.submit(ProfileEditorAction.Discard)
        pendingProfileUpdateActor = null
    }

    // Only safe to call sequentially; [pendingProfileUpdateActor] is not
    // guarded for concurrent access.
    override suspend fun invoke(param: ProfileEditorAction?) {
        if (param == null) {
            return
        }
        val actor = getPendingProfileUpdateActor()
        actor.submitAndWait(param)
        if (param is ProfileEditorAction.Discard) {
            // Discarding drops the actor so the next action gets a new one.
            pendingProfileUpdateActor = null
        }
    }
}
