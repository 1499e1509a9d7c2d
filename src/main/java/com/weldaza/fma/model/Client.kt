package com.weldaza.fma.model

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import java.util.Date

/**
 * A client (member) of a site in the legacy SOAP API: [id] is the site's client id, [uniqueId] the subscriber's.
 */
class Client(
    val id: SubscriberClientCheckInId? = null,
    val uniqueId: SubscriberClientId? = null,
    val gender: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val addressLine1: String? = null,
    val birthDate: Date? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val mobilePhone: String? = null,
    val emailOptIn: String? = null,
    val homePhone: String? = null,
    val workPhone: String? = null,
    val referredBy: String? = null,
    val emergencyContactInfoName: String? = null,
    val emergencyContactInfoPhone: String? = null,
    val emergencyContactInfoRelationship: String? = null,
    val emergencyContactInfoEmail: String? = null,
    val homeLocation: Location? = null,
    val clientCreditCard: ClientCreditCard? = null,
)
