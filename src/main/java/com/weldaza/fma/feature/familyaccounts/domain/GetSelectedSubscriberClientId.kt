package com.weldaza.fma.feature.familyaccounts.domain

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink

/**
 * The client id, at the selected studio, of the user the signed-in user acts for; null when they are not its client
 * (or nobody is signed in).
 */
class GetSelectedSubscriberClientId(
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
) {
    suspend operator fun invoke(): SubscriberClientId? =
        getSelectedUserBusinessLink(null)?.businessLink?.let { SubscriberClientId(it.clientId) }
}
