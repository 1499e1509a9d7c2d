package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

@StabilityInferred(parameters = 0)
data class ExtraLink(
    @c_2("url") val url: String?,
    @c_2("label") val label: String?
) : Serializable
