package app.model

/**
 * A use case run in a coroutine. Implementers override [invoke], [execute] or [loadParametrized]; each defaults to the
 * next of them.
 */
interface UseCase<P, R> {
    suspend operator fun invoke(param: P? = null): R = execute(param)

    suspend fun execute(param: P?): R = loadParametrized(param)

    suspend fun loadParametrized(param: P? = null): R = invoke(param)
}
