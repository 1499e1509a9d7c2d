package params

import com.weldaza.fma.core.domain.SubscriberClientId

/** A client of the selected site. */
data class SubscriberClientIdParams(val subscriberClientId: SubscriberClientId)
