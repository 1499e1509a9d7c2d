/*
 * Handles each InitializationState emitted during setup. A complete state is stored in the shared
 * AtomicReference. A progress state runs one step through data.runStep, and the outcome is
 * published to data.stateFlow as the next state. Any other state is ignored.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import auth.AuthState
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState.ProgressState
import java.util.concurrent.atomic.AtomicReference
import logging.AppLogger

/**
 * Coordinates the state machine steps, retaining the most recent complete state.
 */
internal class InitializeApplicationDataPerformStepsStepsClosure(
    private val finalState: AtomicReference<InitializationState.CompleteState?>,
    private val data: InitializeApplicationData,
) : suspend (InitializationState) -> Unit {
    /**
     * Handles a single emitted state and runs the next step for progress states.
     */
    override suspend fun invoke(state: InitializationState) {
        AppLogger.tag("InitializeAppData").debug("performSteps: Emitted InitState $state")
        when (state) {
            is InitializationState.CompleteState -> {
                // Overwrites any earlier value, so the reference holds the latest complete state
                // handled.
                finalState.set(state)
            }
            is ProgressState -> {
                // An Error result ends the sequence with an AuthState.Error complete state, which
                // records the failing progress state as its previous step; a Success result
                // supplies the next state directly.
                val nextStep = when (val apiUserResult = data.runStep(state)) {
                    is Resource2.Error ->
                        InitializationState.CompleteState(
                            AuthState.Error(apiUserResult.error),
                            state,
                        )
                    is Resource2.Success -> apiUserResult.data
                }
                // The next state, whether progress or complete, is published through the flow
                // rather than returned.
                data.stateFlow.value = nextStep
            }
            else -> Unit
        }
    }
}
