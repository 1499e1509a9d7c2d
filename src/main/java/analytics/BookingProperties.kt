/*
 * Defines custom breadcrumb keys as shared constants. The import aliases BreadcrumbKey.CustomKey
 * to BreadcrumbKey, so every value here is a CustomKey built from a camelCase string.
 */
package analytics

import app.breadcrumbs2.BreadcrumbKey.CustomKey as BreadcrumbKey

object BookingProperties {
    /**
     * Each key's string equals its property name without the Key suffix, for example
     * numberOfGymsKey wraps "numberOfGyms". Keep that pairing when adding keys, since only the
     * string is passed to the key and renaming the property leaves it unchanged.
     */
    val isFavoriteKey = BreadcrumbKey("isFavorite")
    val numberOfGymsKey = BreadcrumbKey("numberOfGyms")
    val isLocationUsageAuthorizedKey = BreadcrumbKey("isLocationUsageAuthorized")
    val bookingForOtherKey = BreadcrumbKey("bookingForOther")
    val notesSubmittedKey = BreadcrumbKey("notesSubmitted")

    val cartIdKey = BreadcrumbKey("cartId")
    val clientIdKey = BreadcrumbKey("clientId")
    val locationIdKey = BreadcrumbKey("locationId")
    val countryKey = BreadcrumbKey("country")
    val numberOfItemsKey = BreadcrumbKey("numberOfItems")
    val numberOfPaymentMethodsKey = BreadcrumbKey("numberOfPaymentMethods")
    val paymentMethodsKey = BreadcrumbKey("paymentMethods")
    val cartTotalKey = BreadcrumbKey("cartTotal")

    val numberOfDaysFromTodayKey = BreadcrumbKey("numberOfDaysFromToday")
    val dayOfWeekKey = BreadcrumbKey("dayOfWeek")
    val isAllStaffKey = BreadcrumbKey("isAllStaff")
    val numberOfSelectedStaffKey = BreadcrumbKey("numberOfSelectedStaff")
    val numberOfAvailableStaffKey = BreadcrumbKey("numberOfAvailableStaff")
    val numberOfFamilyMembersKey = BreadcrumbKey("numberOfFamilyMembers")
    val isDependentKey = BreadcrumbKey("isDependent")
    val isContractPurchaseKey = BreadcrumbKey("isContractPurchase")
}
