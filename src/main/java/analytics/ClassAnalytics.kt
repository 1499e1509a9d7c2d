package analytics

import app.breadcrumbs2.BreadcrumbAction
import app.breadcrumbs2.BreadcrumbLevel

/** The screen a class screen was opened from, as its breadcrumbs' region ("class-detail" when not known). */
fun analyticsOrigin(screenName: String): BreadcrumbLevel =
    BreadcrumbLevel(screenName.ifBlank { ScreenNames.classDetail.value })

object CheckInActions {
    val checkIn = BreadcrumbAction("check-in")
}
