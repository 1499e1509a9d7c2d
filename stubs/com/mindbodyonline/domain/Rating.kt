/*
 * Stand-in for the maker's com.mindbodyonline.domain.Rating (a review of a visit, Connect API), which cannot be had:
 * only the members the app reads. Filled from JSON by Gson.
 */
package com.mindbodyonline.domain

data class Rating(val visitId: Long = 0)
