package uistate

/** A metrics screen's state: loading, its content, or the error it failed with. */
sealed class ClassesUiState<T>(val data: T?) {
    class LoadingState<T> : ClassesUiState<T>(null)

    class ContentState<T>(data: T) : ClassesUiState<T>(data)

    class ErrorState<T>(val exception: Exception, data: T?) : ClassesUiState<T>(data)

    /** The content of a list screen. */
    val list: T? get() = data

    /** The content of a summary screen. */
    val summary: T? get() = data
}
