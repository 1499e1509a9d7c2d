package com.weldaza.fma.model

import app.model.VideoTabState
import domain.LocationType
import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

data class WapGlobalSettings(
        @c_2("show_signedin_visits_only")
        val showSignedInVisitsOnly: Boolean?,
        @c_2("show_visit_class_count")
        val showVisitClassCount: Boolean?,
        @c_2("defer_add_user")
        val deferAddUser: Boolean?,
        @c_2("hide_facebook_login")
        val hideFacebookLogin: Boolean?,
        @c_2("hide_apple_login")
        val hideAppleLogin: Boolean?,
        @c_2("hide_google_login")
        val hideGoogleLogin: Boolean?,
        @c_2("hide_home_screen")
        val hideHomeScreen: Boolean?,
        @c_2("video_tab")
        val videoTab: String?,
        @c_2("sync_credit_card_with_profile")
        val syncCreditCardWithProfile: Boolean?,
        @c_2("enable_metrics")
        val enableMetrics: Boolean?,
        @c_2("whats_hot_label")
        val whatsHotLabel: String?
) : Serializable {

    fun isAppleLoginHidden() = hideAppleLogin == true

    fun isFacebookLoginHidden() = hideFacebookLogin == true

    fun isGoogleLoginHidden() = hideGoogleLogin == true

    /** Whether the profile counts and lists only the visits the client signed in to at the studio. */
    fun isWithinLocation() = showSignedInVisitsOnly == true

    val metricsEnabled: Boolean get() = enableMetrics == true

    /** The video tab's setting: "disabled", a studio id (that studio's library) or else the selected studio's. */
    val selectedVideoTabBehavior: VideoTabState
        get() = when {
            videoTab == null || videoTab == VIDEO_TAB_DISABLED_VALUE -> VideoTabState.Disabled
            else -> videoTab.toLongOrNull()?.let { VideoTabState.Fixed(it) } ?: VideoTabState.UseSelectedLocation
        }

    val type: LocationType
        get() = if (selectedVideoTabBehavior is VideoTabState.Fixed) LocationType.Fixed else LocationType.Default

    companion object {
        val VIDEO_TAB_DISABLED_VALUE = "disabled"
        val VIDEO_TAB_ALL_VALUE = "all"

        val WHATS_HOT_LABEL_VALUE = "label-updates"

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
