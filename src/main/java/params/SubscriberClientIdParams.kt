package params

import com.weldaza.fma.core.domain.SubscriberClientId

/** Params naming a client of the selected studio. */
data class SubscriberClientIdParams(val subscriberClientId: SubscriberClientId)
