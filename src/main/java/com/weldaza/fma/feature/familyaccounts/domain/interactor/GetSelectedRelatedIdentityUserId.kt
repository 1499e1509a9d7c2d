package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** The identity user id of the related user the signed-in user acts for; null while they act for themselves. */
class GetSelectedRelatedIdentityUserId(private val familyAppointmentGateway: FamilyAppointmentGateway) {
    operator fun invoke(): IdentityUserId? = familyAppointmentGateway()?.identityUserId
}
