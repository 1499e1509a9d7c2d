/*
 * Wraps a single promo under the JSON key promo.
 */
package com.weldaza.fma.core.data.remote.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The promo is nullable when absent.
 */
data class PromoEntity(
    @SerializedName("promo") val promo: Promo?,
) : Serializable
