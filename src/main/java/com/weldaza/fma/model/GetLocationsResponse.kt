package com.weldaza.fma.model


/** The answer of GetLocations: the site's locations. */
class GetLocationsResponse : BaseLorreNorResponse() {
    var locations: List<Location>? = null
}
