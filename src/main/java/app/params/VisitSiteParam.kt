/*
 * A plain class, not a data class, so equality compares references; holds a site id and a visit
 * id.
 */
package app.params

class VisitSiteParam(val siteId: String, val visitId: Long)
