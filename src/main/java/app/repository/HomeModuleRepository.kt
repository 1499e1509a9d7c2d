package app.repository

import app.model.HomeModuleItem
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow

/** The home screen's modules of a studio, for a user or for nobody signed in. */
interface HomeModuleRepository {
    /** Forgets the modules loaded, so that those observed are loaded again. */
    fun clearCache()

    fun fetchHomeModules(gymId: Long, userId: IdentityUserId?, source: ClientSource?): Flow<List<HomeModuleItem>>
}
