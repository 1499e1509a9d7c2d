/*
 * Stand-in for SalesEndpoint of the maker's sales API (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: the sales API's server environments, named as the app's com.mindbodyonline.connect.utils.Endpoint ones.
 */
package com.mindbodyonline.android.api.sales.params

enum class SalesEndpoint {
    PRODUCTION,
    DEVELOPMENT,
}
