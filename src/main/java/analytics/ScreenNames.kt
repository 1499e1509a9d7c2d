/*
 * Lists the breadcrumb levels as shared BreadcrumbLevel constants, each a lowercase, hyphen-joined
 * string, with comments grouping them into screens, navigation containers and app-level sources.
 */
package analytics

import app.breadcrumbs2.BreadcrumbLevel

object ScreenNames {
    /**
     * These are BreadcrumbLevel values, not the BreadcrumbScreen that ScreenView builds, so they
     * cannot stand in for a ScreenView's screen.
     */
    val classDetail = BreadcrumbLevel("class-detail")
    val retail = BreadcrumbLevel("retail")
    val schedule = BreadcrumbLevel("schedule")
    val login = BreadcrumbLevel("login")
    val appointmentTimes = BreadcrumbLevel("appointment-times")
    val appointmentDetail = BreadcrumbLevel("appointment-detail")

    // Navigation containers
    val home = BreadcrumbLevel("home")
    val more = BreadcrumbLevel("more")
    val virtualWellness = BreadcrumbLevel("virtual-wellness")
    val menu = BreadcrumbLevel("menu")
    val profile = BreadcrumbLevel("profile")
    val video = BreadcrumbLevel("video")
    val buy = BreadcrumbLevel("buy")

    // App Level
    val appLaunch = BreadcrumbLevel("app-launch")
    val app = BreadcrumbLevel("app")
    val deepLink = BreadcrumbLevel("deep-link")
    val dexusAuthService = BreadcrumbLevel("dexus-auth-service")
}
