package app.repository

import app.model.UserSite
import kotlinx.coroutines.flow.Flow

/** The sites where the signed-in user is a client. */
interface UserSitesRepository {
    fun getUserSites(source: ClientSource?): Flow<List<UserSite>>
}
