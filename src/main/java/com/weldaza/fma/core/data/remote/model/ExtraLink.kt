/*
 * A URL with a display label, read from JSON and Serializable so it can go through Java
 * serialization.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class ExtraLink(
    @SerializedName("url") val url: String?,
    @SerializedName("label") val label: String?
) : Serializable
