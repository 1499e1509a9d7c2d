/*
 * Converts a profile into a cache row field by field, unwrapping the two id wrappers to their raw
 * values and renaming zipCode to postalCode and mobilePhone to phone; nothing else is transformed.
 */
package mapper

import app.model.ConnectUserProfile
import com.weldaza.fma.core.data.cache.entities.ClientEntity

public fun ConnectUserProfile.toEntity(): ClientEntity {
    return ClientEntity(
        clientId = profileId.value,
        userName = username,
        firstName = firstName,
        lastName = lastName,
        address = address,
        city = city,
        state = state,
        postalCode = zipCode,
        gender = gender,
        country = country,
        marketingOptIn = marketingOptIn,
        phone = mobilePhone,
        profileImageUrl = profileImageUrl,
        identityUserId = identityUserId.value,
        corporationNames = corporationNames,
        birthDate = birthDate
    )
}
