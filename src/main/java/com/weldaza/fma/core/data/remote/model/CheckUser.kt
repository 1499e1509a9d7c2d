/*
 * Gson maps a user-check reply into this class, and three helpers compare its version state with
 * fixed labels.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.model.WapGlobalSettings
import com.google.gson.annotations.SerializedName

data class CheckUser(
    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("studio_name")
    var studioName: String? = null,

    @SerializedName("version_state")
    val versionState: String? = null,

    @SerializedName("settings")
    var settings: WapGlobalSettings? = null
) {
    /**
     * Each check ignores case and treats a null state as empty, so a missing or unknown state
     * makes all three false, while "ACTIVE" still counts as active.
     */
    fun isVersionActive(): Boolean = VERSION_ACTIVE.equals(versionState ?: "", true)
    fun isVersionDeprecated(): Boolean = VERSION_DEPRECATED.equals(versionState ?: "", true)
    fun isVersionObsolete(): Boolean = VERSION_OBSOLETE.equals(versionState ?: "", true)

    companion object {
        const val VERSION_ACTIVE = "active"
        const val VERSION_DEPRECATED = "deprecated"
        const val VERSION_OBSOLETE = "obsolete"
    }
}
