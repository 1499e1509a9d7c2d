package model

import kotlinx.coroutines.flow.Flow

/** A use case whose result is a flow. */
interface UseCase<P, R> {
    operator fun invoke(param: P): Flow<R>
}
