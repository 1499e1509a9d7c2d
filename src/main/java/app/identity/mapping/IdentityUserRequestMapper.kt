/*
 * Builds the remote CreateIdentityUserRequest from a CreateIdentityUserParam. It copies the user
 * fields across, takes the subscriber id from the given SiteId, and turns each dependent user into
 * a request that carries only first and last name.
 */
package app.identity.mapping

import app.model.SiteId
import com.weldaza.fma.core.data.remote.model.CreateDependentIdentityUserRequest
import com.weldaza.fma.core.data.remote.model.CreateIdentityUserRequest
import identity.CreateIdentityUserParam

/**
 * Maps the domain parameter object to the CreateIdentityUserRequest.
 */
fun CreateIdentityUserParam.toIdentityUserRequest(siteId: SiteId): CreateIdentityUserRequest {
    // countryCode is sent under the request's country field, and dependents keep their input
    // order.
    return CreateIdentityUserRequest(
        email = email,
        password = password,
        firstName = firstName,
        lastName = lastName,
        country = countryCode,
        subscriberId = siteId.value,
        streetAddress = streetAddress,
        region = region,
        locality = locality,
        dependentUsers = dependentUsers.map { dependentUser ->
            CreateDependentIdentityUserRequest(
                firstName = dependentUser.firstName,
                lastName = dependentUser.lastName,
            )
        },
    )
}
