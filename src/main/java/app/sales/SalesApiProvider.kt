/*
 * Creates the sales API as a Volley-backed client wrapped in SalesRepository, which callers
 * receive as SalesApi.
 */
package app.sales

import android.app.Application
import app.access.AccessParams
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.mindbodyonline.android.api.VolleySalesApi

fun createSalesApi(
    application: Application,
    accessParams: AccessParams,
    requestQueue: RequestQueue?
): SalesApi {
    // A supplied queue is reused; when it is null, a new Volley queue is made from the
    // application.
    val api = if (requestQueue != null) {
        VolleySalesApi(requestQueue, accessParams, application)
    } else {
        VolleySalesApi(
            Volley.newRequestQueue(application),
            accessParams,
            application
        )
    }
    return SalesRepository(api)
}
