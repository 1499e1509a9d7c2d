package network

import com.weldaza.fma.core.data.remote.model.Staff
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The REST API's staff of a site. */
interface LocationService {
    @GET("rest/staff")
    suspend fun getStaffByIds(@Query("staffIds") staffIds: List<Long>, @Header("SiteId") siteId: String): List<Staff>
}
