package request

/** The staff member [staffId] of the site [siteId], as [com.weldaza.fma.feature.staff.domain.interactor.GetStaff] loads it. */
data class StaffRequest(val staffId: Long, val siteId: String)
