/*
 * Holds one nullable flag telling whether a consumer identity exists; it is null when the key is
 * absent.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class GetSubscriberInfoResponse(
  @SerializedName("hasConsumerIdentity") val hasConsumerIdentity: Boolean?
)
