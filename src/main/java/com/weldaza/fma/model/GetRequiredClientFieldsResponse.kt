package com.weldaza.fma.model

/**
 * The SOAP answer naming the client fields the site requires.
 */
class GetRequiredClientFieldsResponse : BaseLorreNorResponse() {
    var requiredClientFields: List<String>? = null
}
