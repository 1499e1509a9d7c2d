package com.weldaza.fma.model

/**
 * A staff member of a site in the legacy SOAP API.
 */
class Staff(val id: Long? = null)
