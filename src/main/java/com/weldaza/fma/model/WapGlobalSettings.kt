/*
 * Holds app-wide settings that Gson fills from snake_case JSON keys. Every field is nullable, so
 * the accessors read a missing or null flag as false instead of exposing the null. The raw video
 * tab string is turned into a VideoTabState, and the location type is derived from that state.
 * DEFAULT gives a complete fallback instance.
 */
package com.weldaza.fma.model

import app.model.VideoTabState
import domain.LocationType
import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class WapGlobalSettings(
        @SerializedName("show_signedin_visits_only")
        val showSignedInVisitsOnly: Boolean?,
        @SerializedName("show_visit_class_count")
        val showVisitClassCount: Boolean?,
        @SerializedName("defer_add_user")
        val deferAddUser: Boolean?,
        @SerializedName("hide_facebook_login")
        val hideFacebookLogin: Boolean?,
        @SerializedName("hide_apple_login")
        val hideAppleLogin: Boolean?,
        @SerializedName("hide_google_login")
        val hideGoogleLogin: Boolean?,
        @SerializedName("hide_home_screen")
        val hideHomeScreen: Boolean?,
        @SerializedName("video_tab")
        val videoTab: String?,
        @SerializedName("sync_credit_card_with_profile")
        val syncCreditCardWithProfile: Boolean?,
        @SerializedName("enable_metrics")
        val enableMetrics: Boolean?,
        @SerializedName("whats_hot_label")
        val whatsHotLabel: String?
) : Serializable {

    /**
     * Comparing with true makes a null flag mean the login option is shown; the two accessors
     * below work the same way.
     */
    fun isAppleLoginHidden() = hideAppleLogin == true

    fun isFacebookLoginHidden() = hideFacebookLogin == true

    fun isGoogleLoginHidden() = hideGoogleLogin == true

    /** Whether the profile counts and lists only the visits the client signed in to at the studio. */
    fun isWithinLocation() = showSignedInVisitsOnly == true

    /**
     * A null enableMetrics leaves metrics off.
     */
    val metricsEnabled: Boolean get() = enableMetrics == true

    /** The video tab's setting: "disabled", a studio id (that studio's library) or else the selected studio's. */
    val selectedVideoTabBehavior: VideoTabState
        get() = when {
            // For example, null or "disabled" gives Disabled, "42" gives Fixed(42), and "all" or
            // any other non-numeric text fails toLongOrNull and gives UseSelectedLocation.
            videoTab == null || videoTab == VIDEO_TAB_DISABLED_VALUE -> VideoTabState.Disabled
            else -> videoTab.toLongOrNull()?.let { VideoTabState.Fixed(it) } ?: VideoTabState.UseSelectedLocation
        }

    /**
     * The type is Fixed only when the video tab string parses as a numeric studio id.
     */
    val type: LocationType
        get() = if (selectedVideoTabBehavior is VideoTabState.Fixed) LocationType.Fixed else LocationType.Default

    companion object {
        val VIDEO_TAB_DISABLED_VALUE = "disabled"
        val VIDEO_TAB_ALL_VALUE = "all"

        val WHATS_HOT_LABEL_VALUE = "label-updates"

        /**
         * In these defaults the home screen is hidden while the other flags are false, and the
         * disabled video tab makes type Default.
         */
        val DEFAULT = WapGlobalSettings(
            showSignedInVisitsOnly = false,
            showVisitClassCount = false,
            deferAddUser = false,
            hideFacebookLogin = false,
            hideAppleLogin = false,
            hideGoogleLogin = false,
            hideHomeScreen = true,
            videoTab = VIDEO_TAB_DISABLED_VALUE,
            syncCreditCardWithProfile = false,
            enableMetrics = false,
            whatsHotLabel = WHATS_HOT_LABEL_VALUE
        )
    }
}
