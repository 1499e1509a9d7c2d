package app.repository

/**
 * The home screen's modules (next visit, last visit, ...), kept in a cache between reads.
 */
interface HomeModuleRepository {
    /** Forgets the kept modules, so the next read asks the server again. */
    fun clearCache()
}
