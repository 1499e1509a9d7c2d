package com.weldaza.fma.model


/** The answer of AddOrUpdateClients: the client as the server saved it. */
class AddOrUpdateClientResponse : BaseLorreNorResponse() {
    var client: Client? = null
}
