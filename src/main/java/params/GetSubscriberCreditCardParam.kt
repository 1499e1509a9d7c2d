package params

import com.weldaza.fma.core.domain.SubscriberClientId

/**
 * Params for getting a subscriber's credit card.
 *
 * @property clientId Unique identifier for the client
 * @property forceRefresh If true, forces a refresh of the data.
 */
data class GetSubscriberCreditCardParam(
    val clientId: SubscriberClientId,
    val forceRefresh: Boolean = false
)
