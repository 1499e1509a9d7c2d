package com.weldaza.fma.model

import java.io.Serializable

/**
 * The credit card a client keeps on file at a site, in the legacy SOAP API.
 */
class ClientCreditCard(
    var lastFour: String? = null,
    var cardHolder: String? = null,
    var city: String? = null,
    var address: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
    var expMonth: String? = null,
    var expYear: String? = null,
    var cardType: String? = null,
) : Serializable
