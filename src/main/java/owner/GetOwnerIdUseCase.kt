package owner

/**
 * Gives the id of the owner (brand) whose studios the app shows.
 */
interface GetOwnerIdUseCase {
    operator fun invoke(param: Unit = Unit): Int
}
