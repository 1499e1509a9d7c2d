package com.weldaza.fma.model


/** The answer of UpdateClientVisits: the visits as the server now has them. */
class UpdateClientVisitsResponse : BaseLorreNorResponse() {
    var visits: List<Visit>? = null
}
