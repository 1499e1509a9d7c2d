/*
 * Gson response holding a nonce string and optional details of the result.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class NonceResponse(
    @SerializedName("nonce")
    var nonce : String,

    @SerializedName("responseDetails")
    var responseDetails : NonceResponseDetails?
)
