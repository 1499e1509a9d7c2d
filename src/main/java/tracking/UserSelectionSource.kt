package tracking

import app.breadcrumbs2.BreadcrumbStatus

/** Where the family member picker was opened from, for its breadcrumbs. */
object UserSelectionSource {
    val booking = BreadcrumbStatus("booking")
}
