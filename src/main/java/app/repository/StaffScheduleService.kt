/*
 * Suspending lookups of a single staff member, with a nullable result, and of a site's staff paged
 * by pageSize.
 */
package app.repository

import app.model.StaffEntity
import classes.ClassPage

interface StaffScheduleService {
    suspend fun getStaff(
        staffId: Long,
        siteId: String,
        source: ClientSource?
    ): StaffEntity?

    suspend fun getAllStaff(
        siteId: String,
        pageSize: Int
    ): ClassPage
}
