package com.weldaza.fma.feature.profile.domain

import app.model.ConnectUserProfile
import app.model.SubscriberClientProfile
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.BusinessLink

/**
 * A user as a client of the selected studio: their business link there, their client profile, their Connect profile
 * and the id the studio checks them in with.
 */
data class ClientProfile(
    val subscriberClient: BusinessLink,
    val subscriberClientProfile: SubscriberClientProfile,
    val connectUserProfile: ConnectUserProfile,
    val checkInClientId: SubscriberClientCheckInId?,
) {
    val clientId: SubscriberClientId get() = SubscriberClientId(subscriberClient.clientId)

    /** The studio's record of the client. */
    val client: SubscriberClientProfile get() = subscriberClientProfile

    /** The client's contact details (e-mail, phones, address) as the studio keeps them. */
    val contactInfo: SubscriberClientProfile get() = subscriberClientProfile
}
