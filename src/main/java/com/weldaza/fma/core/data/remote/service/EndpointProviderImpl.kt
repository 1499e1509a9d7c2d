/*
 * Supplies the current API endpoint by asking the shared ApiUrls setting afresh on every call.
 */
package com.weldaza.fma.core.data.remote.service

import app.core.ApiUrls
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.mindbodyonline.connect.utils.Endpoint

internal class EndpointProviderImpl : EnvironmentManager {
    override fun getEndpoint(): Endpoint {
        return ApiUrls.currentEndpoint()
    }
}
