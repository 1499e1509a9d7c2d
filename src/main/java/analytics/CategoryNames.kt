/*
 * Declares the breadcrumb ids as shared BreadcrumbId constants, one per lowercase, hyphen-joined
 * string.
 */
package analytics

import app.breadcrumbs2.BreadcrumbId

object CategoryNames {

    /**
     * Property names and strings need not match: schedule wraps "class-booking", retail
     * "cart-checkout", staff "staff-detail", promotions "promo" and nav "tab-navigation". Renaming
     * a property leaves the wrapped id unchanged, while editing a string changes it.
     */
    val schedule = BreadcrumbId("class-booking")
    val retail = BreadcrumbId("cart-checkout")
    val bookAppointment = BreadcrumbId("appointment-booking")
    val profile = BreadcrumbId("client-profile")
    val changeLocation = BreadcrumbId("change-location")
    val waitlist = BreadcrumbId("waitlist-booking")
    val selectLocation = BreadcrumbId("select-location")
    val staff = BreadcrumbId("staff-detail")
    val promotions = BreadcrumbId("promo")
    val nav = BreadcrumbId("tab-navigation")
    val more = BreadcrumbId("more")

    val video = BreadcrumbId("video")
    val selectDate = BreadcrumbId("select-date")
    val familyAccounts = BreadcrumbId("family-accounts")
    val filterStaff = BreadcrumbId("filter-staff")
    val shareVisit = BreadcrumbId("share-visit")
    val addToCalendar = BreadcrumbId("add-to-calendar")
    val selectPricingOption = BreadcrumbId("select-pricing-option")
    val authorization = BreadcrumbId("authorization")
}
