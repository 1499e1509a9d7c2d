package app.model

import kotlinx.coroutines.flow.Flow

/**
 * A use case whose result is observed as a [Flow].
 */
interface UseCase2<P, R> {
    operator fun invoke(param: P? = null): Flow<R>
}
