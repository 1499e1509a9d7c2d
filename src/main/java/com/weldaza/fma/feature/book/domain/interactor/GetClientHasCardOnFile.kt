/*
 * Decides whether the currently selected client has a usable stored credit card, defaulting to
 * false. The checks run in order: login status, then the selected subscriber client id, then the
 * card lookup for that id.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.model.UseCase
import params.GetSubscriberCreditCardParam
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus

class GetClientHasCardOnFile(
    private val getSubscriberCreditCard: GetSubscriberCreditCard,
    private val userLoginStatus: GetUserLoginStatus,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId
) : UseCase<Unit, Boolean> {

    override suspend operator fun invoke(param: Unit?): Boolean {
        if (userLoginStatus() == LoginStatus.AUTHENTICATED) {
            getSelectedSubscriberClientId()?.let { clientId ->
                val creditCardDetails = getSubscriberCreditCard(
                    GetSubscriberCreditCardParam(
                        clientId
                    )
                ) ?: return false
                // True only if last four, card holder, expiry month and expiry year are all
                // non-blank; e.g. a card with lastFour "1234" but an empty expYear yields false.
                return creditCardDetails.lastFour.isNullOrBlank().not()
                        && creditCardDetails.cardHolder.isNullOrBlank().not()
                        && (creditCardDetails.expMonth.isNullOrBlank()
                    .not() && creditCardDetails.expYear.isNullOrBlank().not())

            }
        }
        // Reached when the user is not authenticated or no client is selected; a missing card has
        // already returned false above.
        return false
    }


}
