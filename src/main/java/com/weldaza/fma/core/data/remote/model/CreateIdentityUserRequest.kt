package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as c_2

@StabilityInferred(parameters = 0)
class CreateIdentityUserRequest(
    @c_2(EMAIL_KEY) val email: String?,
    @c_2(PASSWORD_KEY) val password: String?,
    @c_2(FIRST_NAME_KEY) val firstName: String?,
    @c_2(LAST_NAME_KEY) val lastName: String?,
    @c_2(COUNTRY_CODE_KEY) val country: String?,
    @c_2(SUBSCRIBER_ID_KEY) val subscriberId: String? = null,
    @c_2(STREET_ADDRESS) val streetAddress: String?,
    @c_2(REGION) val region: String?,
    @c_2(LOCALITY) val locality: String?,
    @c_2(DEPENDENT_USERS) val dependentUsers: List<CreateDependentIdentityUserRequest>
) {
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
