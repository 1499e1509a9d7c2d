package app.client.profile

// Sealed class to represent the result of an operation
sealed class ResultState {
    object Empty : ResultState()
    object Done : ResultState()
    class Failure(val throwable: Throwable) : ResultState()
}
