package com.weldaza.fma.model


/** The session types of a site (GetSessionTypes, or the session-types data function). */
class GetSessionTypesResponse : BaseLorreNorResponse() {
    var sessionTypes: List<SessionType>? = null
}
