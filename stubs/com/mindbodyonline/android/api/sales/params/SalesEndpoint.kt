/*
 * Stand-in for SalesEndpoint of the maker's sales API (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: the sales API's server environments, named as the app's com.mindbodyonline.connect.utils.Endpoint ones,
 * whose API host they use.
 */
package com.mindbodyonline.android.api.sales.params

import com.mindbodyonline.connect.utils.Endpoint

enum class SalesEndpoint {
    PRODUCTION,
    DEVELOPMENT;

    /** The sales API's root on the environment's API host. */
    val baseUrl: String
        get() = Endpoint.valueOf(name).api + "sales/v1/"
}
