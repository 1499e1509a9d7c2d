package com.weldaza.fma.model


/** The answer of GetClientSchedule: the user's visits. */
class GetVisitsResponse : BaseLorreNorResponse() {
    var visits: List<Visit>? = null
}
