/*
 * Matches an id against a visit's details or its site visit id; non-Visit states never match.
 */
package profile.bindings

import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState

fun VisitEntityPresentationState.hasNestedId(id: Long): Boolean {
    val visit = (this as? VisitEntityPresentationState.Visit)?.visitEntity ?: return false
    return visit.details.isItemWithId(id) || visit.siteVisitId == id
}
