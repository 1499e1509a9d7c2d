/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.VisitReview (the body of a new review, Connect API),
 * which cannot be had. The app only passes it on; sent as JSON by Gson.
 */
package com.mindbodyonline.domain.apiModels

class VisitReview
