/*
 * Gson model of a result status: success flag, error code and error details.
 */
package app.video2

import com.google.gson.annotations.SerializedName

data class ResponseDetails(
    @SerializedName("isSuccess")
    val isSuccess : Boolean? = false,

    @SerializedName("errorCode")
    val errorCode : String? = null,

    @SerializedName("errorInformation")
    val errorInformation : String? = null
)
