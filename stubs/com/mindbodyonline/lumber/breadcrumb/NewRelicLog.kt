/*
 * Stand-in for NewRelicLog of the maker's logging library com.mindbodyonline.lumber, which no Maven registry serves:
 * only the breadcrumb types the app names.
 */
package com.mindbodyonline.lumber.breadcrumb

/**
 * New Relic side of the logging library; the app uses only its [BreadcrumbType]s.
 */
object NewRelicLog {
    /**
     * Kind of a breadcrumb, sent as its `breadcrumbType` attribute [value].
     */
    enum class BreadcrumbType(val value: String) {
        INTERACTION("interaction"),
        FEATURE("feature"),
        SCREEN_VIEW("screen-view"),
        ERROR("error"),
    }
}
