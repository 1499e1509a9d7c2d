package com.weldaza.fma.model


/** The answer of the studio's billing-info data function: the alerts that ask for billing details. */
class GetStudioBillingInfoRequiredResponse : BaseLorreNorResponse() {
    var clientAlerts: List<ClientAlert>? = null
}
