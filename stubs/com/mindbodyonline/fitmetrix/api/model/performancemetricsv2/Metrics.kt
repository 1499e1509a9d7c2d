// Stands in for the maker's FitMetrix API models (not to be had): a class's metrics, their details and settings.
package com.mindbodyonline.fitmetrix.api.model.performancemetricsv2

import com.google.gson.annotations.SerializedName

class Metrics(
    @SerializedName("details") private val details: Details,
    @SerializedName("settings") private val settings: Settings,
) {
    fun a() = details
    fun b() = settings
}
