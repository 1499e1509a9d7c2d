/*
 * Gson-mapped model holding three nullable strings read from snake_case JSON keys.
 */
package com.weldaza.fma.core.data.remote.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class GymLiveEdit(
    @SerializedName("schedule_url")
    val scheduleUrl: String?,
    @SerializedName("schedule_direct_url")
    val fitmetrixUrl: String?,
    @SerializedName("button_name")
    val buttonName: String?
) : Serializable
