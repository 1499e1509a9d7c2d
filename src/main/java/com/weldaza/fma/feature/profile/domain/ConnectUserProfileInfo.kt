package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Who a user is at the identity server: the signed-in user ([IdentityUserModel]) or a user related to them, such as a
 * family member ([ConnectUserEntry]).
 */
sealed class ConnectUserProfileInfo {
    abstract val identityUserId: IdentityUserId

    /** The name to show for the user; null where it is not known (the token names only the user's id). */
    abstract val displayName: String?

    /** The signed-in (primary) user. */
    sealed class IdentityUserModel : ConnectUserProfileInfo()

    /** The signed-in user as named by the access token. */
    data class GymConsumer(val userId: IdentityUserId) : IdentityUserModel() {
        override val identityUserId: IdentityUserId get() = userId
        override val displayName: String? get() = null
    }

    /** A user related to the signed-in user, on whose behalf the signed-in user may act. */
    data class ConnectUserEntry(
        override val identityUserId: IdentityUserId,
        val firstName: String,
        val lastName: String,
    ) : ConnectUserProfileInfo() {
        override val displayName: String get() = "$firstName $lastName".trim()
    }
}
