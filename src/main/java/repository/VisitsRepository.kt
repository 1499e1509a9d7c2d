package repository

/** The user's visits at a site. */
interface VisitsRepository {
    /** Checks the user in to the class visit [visitId] of site [siteId]. */
    suspend fun signIn(siteId: String, visitId: Long)
}
