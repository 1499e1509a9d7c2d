package com.weldaza.fma.model

/**
 * The credit card a client keeps on file at a site, in the legacy SOAP API.
 */
class ClientCreditCard(
    val lastFour: String? = null,
    val cardHolder: String? = null,
    val city: String? = null,
    val address: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val expMonth: String? = null,
    val expYear: String? = null,
)
