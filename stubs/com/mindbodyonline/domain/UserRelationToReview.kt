/*
 * Stand-in for the maker's com.mindbodyonline.domain.UserRelationToReview (the user's relation to a review, Connect
 * API), which cannot be had: only the members the app reads. Filled from JSON by Gson.
 */
package com.mindbodyonline.domain

/** Whether the user wrote the review ([isReviewer]) and their vote on it ([vote]: 1 up, -1 down, 0 none). */
class UserRelationToReview(val isReviewer: Boolean = false, val vote: Int = 0)
