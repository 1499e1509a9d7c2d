/*
 * Response to creating an identity user, read by Gson through the key constants. Every field is
 * nullable, so a key missing from the response leaves its property null.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
class CreateIdentityUserResponse(
    @SerializedName(ID) val id: String?,
    @SerializedName(EMAIL_KEY) val email: String?,
    @SerializedName(FIRST_NAME_KEY) val firstName: String?,
    @SerializedName(LAST_NAME_KEY) val lastName: String?,
    @SerializedName(COUNTRY_CODE_KEY) val country: String?
) {
    companion object {
        /**
         * The property named country is read from the JSON key "countryCode", the same key the
         * request uses.
         */
        const val ID = "id"
        const val EMAIL_KEY = "email"
        const val FIRST_NAME_KEY = "firstName"
        const val LAST_NAME_KEY = "lastName"
        const val COUNTRY_CODE_KEY = "countryCode"
    }
}
