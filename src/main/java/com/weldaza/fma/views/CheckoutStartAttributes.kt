/*
 * Builds the attribute map of a checkout breadcrumb. The caller's key holds the screen name, and
 * four fixed custom keys hold the rest. Null arguments stay in the map as entries with null
 * values.
 */
package com.weldaza.fma.views

import app.breadcrumbs2.BreadcrumbKey

/** The breadcrumb attributes of a third-party payment at checkout (started, or its result). */
object CheckoutStartAttributes {
    /**
     * The parameters come in a different order from the map's entries (hasContract comes before
     * previousScreen), so positional callers must follow the signature.
     */
    @JvmStatic
    fun create(
        screenKey: BreadcrumbKey,
        breadcrumbScreenName: String,
        currentScreen: String?,
        hasContract: Boolean,
        previousScreen: String?,
        paymentType: String?,
    ): Map<BreadcrumbKey, Any?> = mapOf(
        screenKey to breadcrumbScreenName,
        BreadcrumbKey.CustomKey("currentScreen") to currentScreen,
        BreadcrumbKey.CustomKey("previousScreen") to previousScreen,
        BreadcrumbKey.CustomKey("hasContract") to hasContract,
        BreadcrumbKey.CustomKey("paymentType") to paymentType,
    )
}
