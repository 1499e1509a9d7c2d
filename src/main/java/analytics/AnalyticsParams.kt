package analytics

import app.breadcrumbs2.BreadcrumbScreen

object AnalyticsParams {
    val userLogout = BreadcrumbScreen("user-logout")
    val systemLogout = BreadcrumbScreen("system-logout")
    val accessToken = BreadcrumbScreen("access-token")
    val editProfile = BreadcrumbScreen("edit-client-profile")
    /** The pricing options of a category or of something to book. */
    fun screen() = ScreenView.of("Select Pricing Option", "select-pricing-option")
    val familyMemberScreen = ScreenView.of("Family Member Selection", "family-member-selection")

    // The staff member screen
    val contentFormat = ScreenView.of("Staff Detail", "staff-detail")

    // The screens of the studio pickers
    val searchScreen = ScreenView.of("Location Search", "location-search")
    val mapScreen = ScreenView.of("Location Map", "location-map")
    val screenView = ScreenView.of("Location Quick Picker", "location-quick-picker")

    fun locationPickerScreen() = ScreenView.of("Location Picker", "location-picker")

    fun defaultScreen() = ScreenView.of("Location Picker Map Card", "location-picker-map-card")

    fun mapViewScreen() = ScreenView.of("Location Map View", "location-map-view")

    fun listViewScreen() = ScreenView.of("Location List View", "location-list-view")

    // The home screen: inviting a friend to the next visit, and the promo pager ("What's hot")
    val breadcrumbType = ScreenView.of("Invite Friend", "invite-friend")
    val promoInfo = ScreenView.of("Promo Info", "promo-info")
    val promoLink = ScreenView.of("Promo Link", "promo-link")

    fun promoViewType() = ScreenView.of("Promo View", "promo-view")
    // The video details screen
    val current = ScreenView.of("Video Details", "video-details")

    // The class list's empty day: go to the next date with classes, or to the next week
    fun nextAvailableDateAction() = ScreenView.of("Next Available Date", "next-available-date")

    fun nextWeekAction() = ScreenView.of("Next Week", "next-week")
}
