package app.repository

import app.model.StaffEntity
import classes.model.ClassPage

interface StaffScheduleService {
    suspend fun getStaff(
        staffId: Long,
        siteId: String,
        source: StaffSource
    ): StaffEntity?

    suspend fun getClassPage(
        siteId: String,
        pageSize: Int
    ): ClassPage
}
