package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as c_2

@StabilityInferred(parameters = 0)
data class GetServiceCategoryResponse(
  @c_2("hasAutoPays") val hasAutoPays: Boolean?,
  @c_2("categories") val categories: List<ServiceCategory>?
)
