package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Who the app shops for: the selected family member (the signed-in user, or one they act for), whose id the sales
 * API keeps the cart under.
 */
class FamilyAccountGateway(private val getSelectedIdentityUserId: GetSelectedIdentityUserId) {
    fun getShoppingClientId(): String = getSelectedIdentityUserId()?.value.orEmpty()

    /** The id of the user an appointment is booked for. */
    operator fun invoke(): IdentityUserId? = getSelectedIdentityUserId()

    /** The sales session of the cart: the shopping client's. */
    fun getSessionId(): String = getShoppingClientId()
}
