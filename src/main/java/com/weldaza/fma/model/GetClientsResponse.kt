package com.weldaza.fma.model


/** The answer of GetClients: the signed-in client. */
class GetClientsResponse : BaseLorreNorResponse() {
    var client: Client? = null
}
