/*
 * Converts a cached client record into the user profile model by copying each field by the same
 * name. Only the two raw ids change: they are wrapped in their typed forms through UserId.of and
 * IdentityUserId.of, and every other field passes through.
 */
package app.mapper2

import app.auth.model.UserId
import app.model.ConnectUserProfile
import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

fun ClientEntity.toClientProfile(): ConnectUserProfile {
    return ConnectUserProfile(
        userId = UserId.of(profileId),
        connectID = connectID,
        firstName = firstName,
        lastName = lastName,
        title = title,
        icUserName = icUserName,
        email = email,
        birthday = birthday,
        address = address,
        phoneNumber = phoneNumber,
        iCFlag = iCFlag,
        clientNickName = clientNickName,
        profileImageURL = profileImageURL,
        identityUserId = IdentityUserId.of(identityUserId),
        memberships = memberships,
        reviewPublicationDate = reviewPublicationDate
    )
}
