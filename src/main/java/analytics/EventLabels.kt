/*
 * Holds breadcrumb names as BreadcrumbName constants whose strings are readable, space-separated
 * words, mostly in title case, unlike the hyphenated ids and actions elsewhere in the package.
 */
package analytics

import app.breadcrumbs2.BreadcrumbName

object EventLabels {

    val bookAppointment = BreadcrumbName("Book Appointment")
    val requestAppointment = BreadcrumbName("Request Appointment")
    val cancelAppointment = BreadcrumbName("Cancel Appointment")
    val shareVisit = BreadcrumbName("Share Visit")

    val bookClass = BreadcrumbName("Book Class")
    val cancelClass = BreadcrumbName("Cancel Class")

    // Checkout flow
    private val cart = BreadcrumbName("Cart")

    // Location/location list
    val changeLocation = BreadcrumbName("Change Location")

    val checkinClientToClass = BreadcrumbName("Checkin Client to Class")
    val editClientProfile = BreadcrumbName("Edit Client Profile")
    val selectLocation = BreadcrumbName("Select Location")
    val favoriteLocation = BreadcrumbName("Favorite Location")
    val locationSearchResult = BreadcrumbName("Location Search Result")
    val useCurrentLocation = BreadcrumbName("Use Current Location")

    /**
     * selectDate, filterStaff and addToCalendar share wording with CategoryNames ids, yet each is
     * a separate BreadcrumbName with its own text.
     */
    val selectDate = BreadcrumbName("Select Date")
    val selectFamilyMember = BreadcrumbName("Select Family Member")
    val filterStaff = BreadcrumbName("Filter Staff")
    /**
     * The string is used exactly as written, lowercase "calendar" included, so aligning its case
     * with the other labels would change the wrapped name.
     */
    val addToCalendar = BreadcrumbName("Add to calendar")

    val authorization = BreadcrumbName("Authorization")
}
