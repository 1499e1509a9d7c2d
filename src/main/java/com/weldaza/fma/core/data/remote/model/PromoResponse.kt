/*
 * Holds the promo list, where each element wraps one Promo.
 */
package com.weldaza.fma.core.data.remote.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * A missing promos key yields null, not an empty list.
 */
data class PromoResponse(
    @SerializedName("promos") val promos: List<PromoEntity>?,
) : Serializable
