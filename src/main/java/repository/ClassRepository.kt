package repository

import app.schedule.ClassListState

/** The classes of a site and the user's bookings in them. */
interface ClassRepository {
    suspend fun fetchClasses(
        siteId: String,
        locationId: Long?,
        userId: String?,
        programIds: List<Int>,
        startDate: String,
        endDate: String,
        includeRelatedPrograms: Boolean,
    ): ClassListState

    suspend fun bookClass(siteId: String, userId: String, classId: Long, isWaitlist: Boolean)

    suspend fun cancelClass(siteId: String, userId: String, visitId: String, isWaitlist: Boolean)
}
