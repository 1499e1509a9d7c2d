/*
 * Wraps a PromosGroup under the promos_group key.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Keep tells code shrinking to retain this class for reflective parsing.
 */
@Keep
data class PromoGroup(
    @SerializedName("promos_group") val promoGroup: PromosGroup,
) : Serializable
