/*
 * Gson model pairing a parameter's name with its reason, both nullable.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class InvalidParameter(
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Reason")
    val reason: String?
)
