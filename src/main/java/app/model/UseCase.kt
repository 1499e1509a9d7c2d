package app.model

/**
 * A use case run in a coroutine. Implementers override [invoke] or [execute]; each defaults to the other.
 */
interface UseCase<P, R> {
    suspend operator fun invoke(param: P? = null): R = execute(param)

    suspend fun execute(param: P?): R = invoke(param)
}
