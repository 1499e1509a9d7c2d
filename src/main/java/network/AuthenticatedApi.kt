package network

import com.google.gson.annotations.SerializedName
import com.weldaza.fma.core.data.remote.model.ConnectMetaModel
import com.weldaza.fma.core.data.remote.model.Staff
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The Connect API calls made with the app's own credentials: a site's staff, one page at a time. */
interface AuthenticatedApi {
    @GET("rest/staff/page")
    suspend fun fetchStaffPage(
        @Header("SiteId") siteId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<StaffPage>
}

/** One page of staff: the paging counters ([meta]) and the staff members ([data]). */
data class StaffPage(
    @SerializedName("Meta", alternate = ["meta"]) val meta: ConnectMetaModel?,
    @SerializedName("Data", alternate = ["data"]) val data: List<Staff>?,
)
