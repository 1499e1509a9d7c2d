package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as c_2

@StabilityInferred(parameters = 0)
class CreateIdentityUserResponse(
    @c_2(ID) val id: String?,
    @c_2(EMAIL_KEY) val email: String?,
    @c_2(FIRST_NAME_KEY) val firstName: String?,
    @c_2(LAST_NAME_KEY) val lastName: String?,
    @c_2(COUNTRY_CODE_KEY) val country: String?
) {
    companion object {
        const val ID = "id"
        const val EMAIL_KEY = "email"
        const val FIRST_NAME_KEY = "firstName"
        const val LAST_NAME_KEY = "lastName"
        const val COUNTRY_CODE_KEY = "countryCode"
    }
}
