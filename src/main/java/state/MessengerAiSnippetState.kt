package state

/** The Messenger AI page: nothing yet, loading, failed, or the widget's page ([html], loaded at [baseURL]). */
sealed class MessengerAiSnippetState {
    object Idle : MessengerAiSnippetState()

    object Loading : MessengerAiSnippetState()

    data class Error(val error: Throwable) : MessengerAiSnippetState()

    data class Snippet(val html: String, val baseURL: String) : MessengerAiSnippetState()
}
