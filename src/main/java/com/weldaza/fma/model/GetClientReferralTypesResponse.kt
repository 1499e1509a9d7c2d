package com.weldaza.fma.model

/**
 * The SOAP answer naming the site's referral types ("how did you hear about us").
 */
class GetClientReferralTypesResponse : BaseLorreNorResponse() {
    var clientReferralTypes: List<String>? = null
}
