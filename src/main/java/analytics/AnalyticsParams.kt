package analytics

import app.breadcrumbs2.BreadcrumbScreen

object AnalyticsParams {
    val userLogout = BreadcrumbScreen("user-logout")
    val systemLogout = BreadcrumbScreen("system-logout")
    val accessToken = BreadcrumbScreen("access-token")
}
