/*
 * Holds the name, email and country of an identity user under its identifier.
 */
package app.auth.model

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class IdentityUser(
    val id: IdentityUserId,
    val email: String,
    val firstName: String,
    val lastName: String,
    val country: String,
)
