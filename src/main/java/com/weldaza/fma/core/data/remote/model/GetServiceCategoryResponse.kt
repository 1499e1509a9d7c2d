/*
 * Service categories plus an autopay flag; both are nullable, so either may be missing from the
 * response.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class GetServiceCategoryResponse(
  @SerializedName("hasAutoPays") val hasAutoPays: Boolean?,
  @SerializedName("categories") val categories: List<ServiceCategory>?
)
