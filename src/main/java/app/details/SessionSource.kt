package app.details

import com.google.gson.annotations.SerializedName

/** A class's metrics as the performance-metrics API (v1) answers them: the client's details and the facility's settings. */
data class SessionSource(
    @SerializedName("DETAILS") val details: DetailsResponse,
    @SerializedName("SETTINGS") val settings: SettingsResponse,
)
