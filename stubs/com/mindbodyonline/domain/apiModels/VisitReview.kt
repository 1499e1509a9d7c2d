/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.VisitReview (the body of a new or edited review, Connect
 * API), which cannot be had. Sent as JSON by Gson.
 */
package com.mindbodyonline.domain.apiModels

class VisitReview(
    val visitId: Long,
    val reviewTypeId: Int,
    val rating: Int,
    val reviewText: String,
    val siteId: Int,
    val masterLocationId: Long,
    val visitName: String,
    val staffId: Long,
    val staffName: String,
)
