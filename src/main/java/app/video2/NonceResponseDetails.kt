/*
 * Gson model of the nonce response details, holding a success flag.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class NonceResponseDetails(
    @SerializedName("isSuccess")
    var isSuccess : Boolean
)
