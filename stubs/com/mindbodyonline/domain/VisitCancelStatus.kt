/*
 * Stand-in for the maker's com.mindbodyonline.domain.VisitCancelStatus, which cannot be had: whether a booked visit
 * may still be cancelled, and whether that cancel is late (inside the site's cancellation window).
 */
package com.mindbodyonline.domain

enum class VisitCancelStatus {
    CANCELLABLE,
    CANCELLABLE_LATE,
    NOT_CANCELLABLE,
}
