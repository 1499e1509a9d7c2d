/*
 * Converts a CreateIdentityUserResponse into the domain IdentityUser.
 */
package app.identity.mapping

import app.auth.model.IdentityUser
import com.weldaza.fma.core.data.remote.model.CreateIdentityUserResponse
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Maps the remote response to the domain's [IdentityUser] model.
 */
fun CreateIdentityUserResponse.toIdentityUser(): IdentityUser {
    // Each null response field becomes an empty string, so a missing id yields an IdentityUserId
    // wrapping an empty string rather than failing.
    return IdentityUser(
        id = IdentityUserId(this.id ?: ""),
        email = this.email ?: "",
        firstName = this.firstName ?: "",
        lastName = this.lastName ?: "",
        country = this.country ?: "",
    )
}
