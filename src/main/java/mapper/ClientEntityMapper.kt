package mapper

import com.weldaza.fma.core.data.cache.entities.ClientEntity2
import com.weldaza.fma.core.domain.SubscriberClientCheckInId

fun ClientEntity2.toSubscriberClientCheckInId() = SubscriberClientCheckInId(checkInId)
