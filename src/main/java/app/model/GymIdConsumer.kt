package app.model

/**
 * A use case that answers at once, without suspending.
 */
interface GymIdConsumer<P, R> {
    operator fun invoke(param: P? = null): R
}
