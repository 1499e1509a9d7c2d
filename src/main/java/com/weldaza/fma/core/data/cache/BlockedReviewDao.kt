package com.weldaza.fma.core.data.cache

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The reviews the user reported, by site and location, in memory (Room's generated DAO cannot be made here, so this is
 * a plain class).
 */
class BlockedReviewDao {
    private val rows = CopyOnWriteArraySet<Triple<String, String, Long>>()

    fun getBlockedReviewIds(siteId: String, locationId: String): List<Long> =
        rows.filter { it.first == siteId && it.second == locationId }.map { it.third }

    fun blockReview(reviewId: Long, siteId: Long, locationId: String) {
        rows += Triple(siteId.toString(), locationId, reviewId)
    }
}
