/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.VisitCancelModel (a visit's cancellation policy, REST
 * API), which cannot be had: whether and how the visit can be cancelled, filled from JSON by Gson.
 */
package com.mindbodyonline.domain.apiModels

data class VisitCancelModel(val isCancellable: Int = -1)
