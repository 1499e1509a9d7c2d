package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.data.remote.model.gsonadapter.HomeModuleJsonDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson uses this adapter instead of its reflective field mapping for this type.
 */
@JsonAdapter(HomeModuleJsonDeserializer::class)
data class HomeModule(
    @SerializedName("type")
    val type: String?,
    @SerializedName("moduleData")
    val module: HomeModuleData?
)
