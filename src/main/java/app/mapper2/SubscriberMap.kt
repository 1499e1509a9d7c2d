/*
 * Converts a cached subscriber into the Subscriber model. The id hash, site id and client id are
 * wrapped in their typed forms, while email and nonce pass through.
 */
package app.mapper2

import app.auth.model.UserId
import app.model.SiteId
import app.model.Subscriber
import com.weldaza.fma.core.data.cache.entities.SubscriberEntity
import com.weldaza.fma.core.domain.SubscriberClientId

fun SubscriberEntity.toSubscriber(): Subscriber = Subscriber(
    email = email,
    idHash = UserId.fromHash(idHash),
    siteId = SiteId.of(siteId),
    nonce = nonce,
    clientId = SubscriberClientId.of(clientId)
)
