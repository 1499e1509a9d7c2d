/*
 * Stand-in for the maker's com.mindbodyonline.domain.ReviewResponse (the studio's answer to a review, Connect API),
 * which cannot be had: only the members the app reads. Filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class ReviewResponse(val text: String? = null, val createdDate: String? = null)
