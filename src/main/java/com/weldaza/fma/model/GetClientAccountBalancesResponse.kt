package com.weldaza.fma.model


/** The answer of GetClientAccountBalances: the user's client record with its account balance. */
class GetClientAccountBalancesResponse : BaseLorreNorResponse() {
    var client: Client? = null
}
