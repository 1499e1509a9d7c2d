/*
 * Request body for creating an identity user. Gson maps each property to the JSON key named by the
 * companion constants, so renaming a Kotlin property keeps the wire name, while changing a
 * constant changes it. Dependent users are sent as a nested list of their own request objects.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * subscriberId is the only parameter with a default, so callers may leave it out; dependentUsers
 * is non-null and must always be passed, even as an empty list.
 */
@StabilityInferred(parameters = 0)
class CreateIdentityUserRequest(
    @SerializedName(EMAIL_KEY) val email: String?,
    @SerializedName(PASSWORD_KEY) val password: String?,
    @SerializedName(FIRST_NAME_KEY) val firstName: String?,
    @SerializedName(LAST_NAME_KEY) val lastName: String?,
    @SerializedName(COUNTRY_CODE_KEY) val country: String?,
    @SerializedName(SUBSCRIBER_ID_KEY) val subscriberId: String? = null,
    @SerializedName(STREET_ADDRESS) val streetAddress: String?,
    @SerializedName(REGION) val region: String?,
    @SerializedName(LOCALITY) val locality: String?,
    @SerializedName(DEPENDENT_USERS) val dependentUsers: List<CreateDependentIdentityUserRequest>
) {
    /**
     * These constant values, not the property names, are the JSON field names; for example,
     * country is sent under "countryCode".
     */
    companion object {
        const val EMAIL_KEY = "email"
        const val PASSWORD_KEY = "password"
        const val FIRST_NAME_KEY = "firstName"
        const val LAST_NAME_KEY = "lastName"
        const val COUNTRY_CODE_KEY = "countryCode"
        const val SUBSCRIBER_ID_KEY = "subscriberId"
        const val DEPENDENT_USERS = "dependentUsers"
        const val STREET_ADDRESS = "streetAddress"
        const val REGION = "region"
        const val LOCALITY = "locality"
    }
}
