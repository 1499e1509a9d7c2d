/*
 * Paging window of a response: for example, Limit 20 and Offset 40 cover items 41 to 60 of Total.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ConnectPageModel(
    @SerializedName("Limit") val limit: Int,
    @SerializedName("Offset") val offset: Int,
    @SerializedName("Total") val total: Int
)
