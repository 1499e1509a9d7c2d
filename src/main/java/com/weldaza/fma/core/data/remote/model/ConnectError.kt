/*
 * Gson model of an error body pairing a message with a numeric code.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ConnectError(
    @SerializedName("Message") val message: String,
    @SerializedName("ErrorCode") val errorCode: Int
)
