/*
 * Gson model holding the nullable homeModules list read from a response.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class HomeModulesResponse(
    @SerializedName("homeModules")
    val homeModules: List<HomeModule>?
)
