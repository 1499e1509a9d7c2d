/*
 * Runs profile editor actions one at a time through a single actor coroutine on the computation
 * dispatcher. Update actions are queued in pendingUpdates, and a job is scheduled through
 * delayExecuteUpdates. executeUpdates folds the queued updates over the stored editor candidate
 * and writes the result to the repository. Dismiss waits for that job, flushes anything still
 * queued and stores a strictly validated candidate. Save reports the selected profile or an error
 * through the action's result, and Discard clears everything and closes the channel.
 */
package com.weldaza.fma.feature.profile.domain

import app.client.profile.ProfileState
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserProfileType
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import params2.ProfileEditorAction

@OptIn(ObsoleteCoroutinesApi::class)
class PendingProfileUpdateActor(
    internal val repository: SubscriberClientProfilePendingUpdateRepository,
    dispatcherProvider: DispatcherProvider,
    internal val validator: ProfileEditorValidator,
    internal val editorStateUseCase: GetSelectedSubscriberClientProfileEditorState,
    internal val userProfileTypeUseCase: GetSelectedUserProfileType,
    internal val selectedProfileUseCase: GetSelectedSubscriberClientProfile,
    private val requiredFieldsUseCase: GetRequiredSubscriberProfileFields,
    internal val throttleMillis: Long,
) {

    /**
     * Most recently scheduled job; Dismiss, Discard and the next scheduled run join it first, so a
     * new step starts only after the previous one ends.
     */
    internal var updateJob: Job? = null
    /**
     * Added to and cleared only inside the actor loop shown here.
     */
    internal val pendingUpdates = mutableListOf<ProfileEditorAction.Update>()

    private val scope = CoroutineScope(dispatcherProvider.computation)

    /** Actor channel owned by this instance; closed by [ProfileEditorAction.Discard]. */
    private val updateChannel: SendChannel<ProfileEditorAction> =
        scope.actor(capacity = Channel.UNLIMITED) {
            // The loop ends once Discard closes the channel; actions sent before the close are
            // still received first.
            for (intention in channel) {
                when (intention) {
                    is ProfileEditorAction.Update -> {
                        pendingUpdates.add(intention)
                        // Returns as soon as the job is launched, so the actor takes the next
                        // action without waiting for the throttled run.
                        delayExecuteUpdates()
                    }

                    ProfileEditorAction.Dismiss -> {
                        // Ensure any ongoing update job completes before finalizing validation
                        updateJob?.join()

                        // If updates A and B are still queued here, both are applied in one
                        // executeUpdates call and then cleared, so they are never applied twice.
                        if (pendingUpdates.isNotEmpty()) {
                            executeUpdates(pendingUpdates)
                            pendingUpdates.clear()
                        }
                        // Publish the validated candidate.
                        val storedCandidate = repository.getEditorState().value
                        // The candidate is rebuilt from the use case's editor state via
                        // withPending with the stored candidate, then validated in STRICT mode for
                        // the current profile type and written back.
                        val currentCandidate = editorStateUseCase().withPending(storedCandidate)
                        val type: ProfileType = userProfileTypeUseCase()
                        val validated =
                            validator.validateAll(
                                currentCandidate,
                                ProfileFieldValidator.ValidationMode.STRICT,
                                type,
                            )
                        repository.setEditorState(validated)
                    }

                    is ProfileEditorAction.Save -> {
                        try {
                            repository.savePendingProfileUpdate()
                            // The profile is read again after saving, so the result reflects what
                            // the save produced.
                            when (val state = selectedProfileUseCase()) {
                                is ProfileState.Available -> {
                                    intention.result.complete(state.profile)
                                }
                                is ProfileState.Error -> {
                                    intention.result.completeExceptionally(state.throwable)
                                }
                                // A profile that is still loading after the save is reported as
                                // not created.
                                ProfileState.Loading -> {
                                    intention.result.completeExceptionally(
                                        DataNotFoundException("No subscriber client profile was created"),
                                    )
                                }
                            }
                        } catch (throwable: Throwable) {
                            // Any failure from saving or reading the profile goes to the caller's
                            // result instead of ending the actor loop, so later actions are still
                            // processed.
                            intention.result.completeExceptionally(throwable)
                        }
                    }

                    ProfileEditorAction.Discard -> {
                        // Ensure in-flight job completes before clearing caches and closing channel
                        updateJob?.join()
                        pendingUpdates.clear()
                        repository.reset()
                        // After this close, submit silently drops actions and submitAndWait
                        // throws.
                        channel.close()
                    }
                }
            }
        }

    internal suspend fun delayExecuteUpdates() {
        // Launched separately so the wait on the previous job does not block the actor loop.
        scope.launch {
            // Waits for the previous throttled run before scheduling the next one.
            updateJob?.join()

            // The job is a child of this launched coroutine, and it replaces the reference the
            // next run will join.
            updateJob =
                launch(block = PendingProfileUpdateActorDelayExecuteUpdatesClosure2x1(this@PendingProfileUpdateActor))
        }
    }

    internal suspend fun executeUpdates(updates: List<ProfileEditorAction.Update>) {
        val currentCandidate = repository.getEditorState().value
        // A stale candidate is replaced by a fresh editor state from the use case before any
        // updates are applied.
        val resetCandidate =
            if (currentCandidate.isStale()) {
                editorStateUseCase()
            } else {
                currentCandidate
            }
        // Updates apply in arrival order: for [A, B] the result is
        // B.apply(A.apply(resetCandidate)).
        val newCandidate = updates.fold(resetCandidate) { acc, event -> event.apply(acc) }

        when {
            // A candidate with no invalid field but incomplete required fields is stored with
            // Invalid(null), so it is not shown as complete.
            newCandidate.firstInvalidField is ProfileField.Valid &&
                !requiredFieldsUseCase().isComplete() -> {
                repository.setEditorState(
                    newCandidate.copy(
                        firstInvalidField = ProfileField.Invalid(null),
                    ),
                )
            }
            newCandidate.firstInvalidField !is ProfileField.Valid -> repository.setEditorState(newCandidate)

            else -> repository.setEditorState(newCandidate)
        }
    }

    fun submit(intention: ProfileEditorAction) {
        // Does not suspend; with unlimited capacity it fails only on a closed channel, and that
        // failure is ignored.
        updateChannel.trySend(intention)
    }

    suspend fun submitAndWait(intention: ProfileEditorAction) {
        // Returns once the action is queued, not once it has been processed; a Save caller waits
        // on the action's result instead.
        updateChannel.send(intention)
    }

    /**
     * Each build creates a new actor with its own scope and channel, and throttleMillis defaults
     * to 500.
     */
    class Factory(
        private val repository: SubscriberClientProfilePendingUpdateRepository,
        private val dispatcherProvider: DispatcherProvider,
        private val validator: ProfileEditorValidator,
        private val editorStateUseCase: GetSelectedSubscriberClientProfileEditorState,
        private val userProfileTypeUseCase: GetSelectedUserProfileType,
        private val selectedProfileUseCase: GetSelectedSubscriberClientProfile,
        private val requiredFieldsUseCase: GetRequiredSubscriberProfileFields,
        private val throttleMillis: Long = 500,
    ) {
        fun build(): PendingProfileUpdateActor =
            PendingProfileUpdateActor(
                repository,
                dispatcherProvider,
                validator,
                editorStateUseCase,
                userProfileTypeUseCase,
                selectedProfileUseCase,
                requiredFieldsUseCase,
                throttleMillis,
            )
    }
}
