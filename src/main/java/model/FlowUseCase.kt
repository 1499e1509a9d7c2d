package model

import kotlinx.coroutines.flow.Flow

/** A use case whose answer is a flow. */
interface FlowUseCase<in P, out R> {
    operator fun invoke(param: P? = null): Flow<R>
}
