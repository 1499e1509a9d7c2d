/*
 * Stand-in for the maker's com.mindbodyonline.domain.UserRelationToReview (the user's votes on a review, Connect API),
 * which cannot be had. The app only passes it on; filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class UserRelationToReview
