/*
 * Fetches and activates Firebase Remote Config and suspends the caller until that task completes.
 * A private listener resumes the coroutine with the task's Boolean result on success. On failure
 * it logs the exception and resumes with false, so the error is never thrown to the caller.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import app.model.UseCase
import kotlin.coroutines.resume

class RemoteConfigInteractor(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : UseCase<Unit, Boolean> {

    override suspend fun execute(params: Unit?): Boolean = suspendCancellableCoroutine { continuation ->
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(RemoteConfigCompleteListener(continuation))
    }

    private class RemoteConfigCompleteListener(
        private val continuation: CancellableContinuation<Boolean>
    ) : OnCompleteListener<Boolean> {

        override fun onComplete(task: Task<Boolean>) {
            if (task.isSuccessful) {
                // True means newly fetched values were activated; false means the active config
                // was already current.
                val updated = task.result
                AppLogger.debug("Config params updated: $updated")
                continuation.resume(updated)
            } else {
                AppLogger.error(task.exception, "Fetching remote Configuration failed.")
                continuation.resume(false)
            }
        }
    }
}
