/*
 * Holds the Compose-observable state of a Messenger AI snippet request and moves it from Loading
 * to a result or error. Each fetch runs the use case in viewModelScope beside a ten-second timer
 * kept in fetchJob, which resets the state to Idle; finishing the request cancels that timer.
 */
package com.weldaza.fma.feature.messengerai

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import state.MessengerAiSnippetState
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.messengerai.domain.interactor.GetMessengerAiSnippet
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class MessengerAiViewModel(
    val getMessengerAiSnippet: GetMessengerAiSnippet
) : ViewModel() {
    val snippetState = mutableStateOf<MessengerAiSnippetState>(MessengerAiSnippetState.Idle)
    private var fetchJob: Job? = null

    /**
     * Stops only the timeout timer; the fetch coroutine itself keeps running.
     */
    fun cancelFetch() {
        fetchJob?.cancel()
        fetchJob = null
    }

    fun fetchMessengerAiSnippet() = viewModelScope.launch {
        snippetState.value = MessengerAiSnippetState.Loading
        // Resets the state to idle once the timeout has passed
        fetchJob = launch {
            delay(TIMEOUT_MILLIS)
            snippetState.value = MessengerAiSnippetState.Idle
        }

        val resource = SuspendComposeResult { getMessengerAiSnippet() }
        cancelFetch()
        // A success payload becomes the state as is; an error is wrapped with its error value.
        snippetState.value = when (resource) {
            is Resource2.Success -> resource.data
            is Resource2.Error -> MessengerAiSnippetState.Error(resource.error)
        }
    }

    companion object {
        private val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10L)
    }
}
