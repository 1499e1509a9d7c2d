package com.weldaza.fma.model

/**
 * A location of a site in the legacy SOAP API.
 */
class Location(val id: Int? = null)
