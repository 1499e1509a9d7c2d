package app.repository

import app.visits.VisitsPage
import app.visits.VisitsRequest
import kotlinx.coroutines.flow.Flow

/** The user's visits (classes, appointments, enrollments) at the owner's studios. */
interface UserVisitsRepository {
    suspend fun getUserVisits(request: VisitsRequest): Flow<VisitsPage>
}
