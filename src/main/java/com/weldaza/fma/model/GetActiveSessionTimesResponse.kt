package com.weldaza.fma.model

/**
 * The SOAP answer listing the start times a session type can be booked at.
 */
class GetActiveSessionTimesResponse : BaseLorreNorResponse() {
    var times: List<Time>? = null
}
