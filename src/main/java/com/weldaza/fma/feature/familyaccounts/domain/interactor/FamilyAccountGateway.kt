package com.weldaza.fma.feature.familyaccounts.domain.interactor

/**
 * Who the app shops for: the selected family member (the signed-in user, or one they act for), whose id the sales
 * API keeps the cart under.
 */
class FamilyAccountGateway(private val getSelectedIdentityUserId: GetSelectedIdentityUserId) {
    fun getShoppingClientId(): String = getSelectedIdentityUserId()?.value.orEmpty()

    /** The sales session of the cart: the shopping client's. */
    fun getSessionId(): String = getShoppingClientId()
}
