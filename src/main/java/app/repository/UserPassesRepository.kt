package app.repository

import app.model.MembershipInfo
import kotlinx.coroutines.flow.Flow
import query.PassesQuery

/** Users' passes at the studios. */
interface UserPassesRepository {
    /** The passes [query] asks for; [ClientSource.NetworkWithSkipCache] asks the server again. */
    fun getPasses(query: PassesQuery, source: ClientSource?): Flow<List<MembershipInfo>>
}
