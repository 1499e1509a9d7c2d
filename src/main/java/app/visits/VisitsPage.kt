package app.visits

import app.model.VisitEntity

/** One page of a user's visits, with how many the query matches in all. */
data class VisitsPage(val totalCount: Int, val visits: List<VisitEntity>)
