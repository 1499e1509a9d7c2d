package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** An error the REST API answers with: its code and message. */
data class ResponseError(
    @SerializedName("ErrorCode", alternate = ["errorCode"]) val errorCode: Int,
    @SerializedName("Message", alternate = ["message"]) val message: String?,
) {
    companion object {
        /** The keys an error answer's JSON object may start with. */
        val JSON_KEYS = setOf("ErrorCode", "errorCode", "Message", "message")
    }
}
