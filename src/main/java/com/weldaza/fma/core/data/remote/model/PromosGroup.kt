package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A group of the studio's promotions ("What's hot").
 */
data class PromosGroup(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("promos") val promos: List<PromoEntity>?,
) : Serializable
