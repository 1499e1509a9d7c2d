package app.mapping2

import app.auth.model.UserId
import com.weldaza.fma.core.domain.SubscriberClientId

/** The client id as the spot reservation service names a client. */
fun SubscriberClientId.toUserId(): UserId = UserId(value.toLong())
