/*
 * Builds analytics breadcrumbs as flat key/value maps and hands them to GlobalLogger. Almost every
 * public function fixes some of the feature, screen, action or type values, gathers its optional
 * attributes and calls the private recordEvent. recordEvent lays down the base keys, then the
 * optional fields, then the caller's attributes, then a snapshot of every development flag. It
 * then drops null values and picks the log message from the breadcrumb type. logFeatureEvent is
 * the exception: it builds its breadcrumb through BreadcrumbFactory.create. The object keeps no
 * mutable state, and each call builds fresh maps.
 */
package analytics

import app.breadcrumbs2.BreadcrumbAction
import app.breadcrumbs2.BreadcrumbId
import app.breadcrumbs2.BreadcrumbKey
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbLog
import app.breadcrumbs2.BreadcrumbFactory
import app.breadcrumbs2.BreadcrumbName
import app.breadcrumbs2.BreadcrumbScreen
import app.breadcrumbs2.BreadcrumbStatus
import com.weldaza.fma.core.di.DevelopmentFlags
import analytics.BookingProperties as AttributeKeys
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import logging.GlobalLogger
import java.util.Locale

/**
 * Logs the app's analytics breadcrumbs through [GlobalLogger]; the functions taking plain strings (for Java) wrap them
 * with `requireValue`.
 */
object EventTracker {

/**
 * Records an INTERACTION under the promotions feature, taking both name and screen from the
 * ScreenView. No status or extra attributes are sent.
 */
fun logScreenAction(screenView: ScreenView, region: BreadcrumbLevel, action: BreadcrumbAction) {
    logInteraction(
        name = screenView.name,
        feature = CategoryNames.promotions,
        region = region,
        screen = screenView.screen,
        action = action
    )
}

/**
 * Shorthand for logScreenViewDetails with the feature fixed to promotions and no extra attributes.
 */
fun logScreenView(screenView: ScreenView, region: BreadcrumbLevel) {
    logScreenViewDetails(
        screenView = screenView,
        feature = CategoryNames.promotions,
        region = region
    )
}

/**
 * Action, status and error are always null here, so the logged message is always "<name>: view"
 * and only the caller's attributes and the flag snapshot are added.
 */
fun logScreenViewDetails(
    screenView: ScreenView,
    feature: BreadcrumbId,
    region: BreadcrumbLevel,
    additionalAttributes: Map<BreadcrumbKey, Any?>? = null
) {
    recordEvent(
        name = screenView.name,
        type = BreadcrumbType.SCREEN_VIEW,
        feature = feature,
        region = region,
        screen = screenView.screen,
        action = null,
        status = null,
        errorMessage = null,
        additionalAttributes = additionalAttributes
    )
}

@JvmStatic
fun logScreenViewEvent(
    name: String,
    feature: String,
    region: String,
    screen: String,
    additionalAttributes: Map<BreadcrumbKey, Any?>?
) {
    // Runs with the raw screen string before any requireValue conversion below, so this state
    // update happens even if a later conversion fails.
    BreadcrumbState.onScreenViewed(screen)
    recordEvent(
        name = BreadcrumbName.requireValue(name),
        type = BreadcrumbType.SCREEN_VIEW,
        feature = BreadcrumbId.requireValue(feature),
        region = BreadcrumbLevel.requireValue(region),
        screen = BreadcrumbScreen.requireValue(screen),
        action = null,
        status = null,
        errorMessage = null,
        additionalAttributes = additionalAttributes
    )
}

@JvmStatic
fun logDayAvailability(
    region: String,
    screen: String,
    status: String,
    numberOfDaysFromToday: Int?,
    dayOfWeek: String?
) {
    // Only non-null arguments become entries; with both null an empty map is passed, which adds
    // nothing in recordEvent, the same as passing null.
    val properties = HashMap<BreadcrumbKey, Any?>()
    numberOfDaysFromToday?.let { properties[AttributeKeys.numberOfDaysFromTodayKey] = it }
    dayOfWeek?.let { properties[AttributeKeys.dayOfWeekKey] = it }
    logFeatureOnScreen(
        name = EventLabels.selectDate,
        feature = CategoryNames.selectDate,
        region = BreadcrumbLevel.requireValue(region),
        screen = BreadcrumbScreen.requireValue(screen),
        action = ActionNames.tap,
        status = BreadcrumbStatus.requireValue(status),
        additionalAttributes = properties
    )
}

/**
 * Records a tap INTERACTION using the shareVisit label and feature on the caller's screen; no
 * status or attributes are sent.
 */
fun logBookingStep(
    region: BreadcrumbLevel,
    screen: ScreenView
) {
    logInteraction(
        name = EventLabels.shareVisit,
        feature = CategoryNames.shareVisit,
        region = region,
        screen = screen.screen,
        action = ActionNames.tap
    )
}

fun logEventWithoutAttributes(
    name: BreadcrumbName,
    type: BreadcrumbType,
    region: BreadcrumbLevel,
    screen: ScreenView,
    action: BreadcrumbAction? = null,
    status: BreadcrumbStatus? = null,
    errorMessage: String? = null
) {
    // The feature is always staff. The empty map adds no attributes, so the breadcrumb holds only
    // the base fields, the non-null optional fields and the flag snapshot.
    recordEvent(
        name = name,
        type = type,
        feature = CategoryNames.staff,
        region = region,
        screen = screen.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = LinkedHashMap<BreadcrumbKey, Any>()
    )
}

fun logStaffSelection(
    region: String,
    status: String,
    numberOfSelectedStaff: Int,
    numberOfAvailableStaff: Int
) {
    val additionalAttributes = HashMap<BreadcrumbKey, Any?>()
    // True when nothing is selected or everything is selected. For example, 0 of 5 gives true, 5
    // of 5 gives true and 2 of 5 gives false.
    additionalAttributes[AttributeKeys.isAllStaffKey] =
        numberOfSelectedStaff == 0 || numberOfAvailableStaff == numberOfSelectedStaff
    additionalAttributes[AttributeKeys.numberOfSelectedStaffKey] = numberOfSelectedStaff
    additionalAttributes[AttributeKeys.numberOfAvailableStaffKey] = numberOfAvailableStaff
    // The screen is always the staff filter screen, whatever screen the caller is on.
    logFeatureOnScreen(
        name = EventLabels.filterStaff,
        feature = CategoryNames.filterStaff,
        region = BreadcrumbLevel.requireValue(region),
        screen = ScreenViews.staffFilter.screen,
        action = ActionNames.tap,
        status = BreadcrumbStatus.requireValue(status),
        additionalAttributes = additionalAttributes
    )
}

@JvmStatic
fun bookabilityStatusName(status: Int): String {
    // Codes 0 to 20 map to fixed names; any other value, including negatives, falls to "not
    // specified". For example, 7 gives "overlapping-waitlist-restriction". logClassBooking uses
    // this to turn its numeric status into text.
    return when (status) {
        0 -> "error"
        1 -> "bookable"
        2 -> "booked"
        3 -> "booked-at-this-time"
        4 -> "outside-booking-window"
        5 -> "online-capacity-full"
        6 -> "waitlistable"
        7 -> "overlapping-waitlist-restriction"
        8 -> "payment-required"
        9 -> "unavailable"
        10 -> "prerequisites-not-met"
        11 -> "no-online-booking"
        12 -> "cannot-cancel"
        13 -> "waitlisted"
        14 -> "late-cancelable"
        15 -> "late-cancelled"
        16 -> "signed-in"
        17 -> "pay-waitlist"
        18 -> "possible-cross-region-payment"
        19 -> "class-full"
        20 -> "possible-cross-region-waitlist"
        else -> "not specified"
    }
}

/**
 * Reads each flag's isEnabled at call time, so every breadcrumb carries the flag states current
 * when it is logged.
 */
private fun featureFlagAttributes(): HashMap<String, Any> {
    val featureFlags = HashMap<String, Any>()
    featureFlags["isAppointmentDetailV2Enabled"] = DevelopmentFlags.APPOINTMENT_DETAIL_V2.isEnabled()
    featureFlags["isLocationSelectionV2Enabled"] = DevelopmentFlags.LOCATION_SELECTION_V2.isEnabled()
    featureFlags["isAppointmentTimesListV2Enabled"] = DevelopmentFlags.APPOINTMENT_TIMES_LIST_V2.isEnabled()
    featureFlags["isBookTabClassesV2Enabled"] = DevelopmentFlags.BOOK_TAB_CLASSES_V2.isEnabled()
    featureFlags["isIdealPaymentEnabled"] = DevelopmentFlags.IDEAL_PAYMENT.isEnabled()
    featureFlags["isFrictionlessLoginEnabled"] = DevelopmentFlags.FRICTIONLESS_LOGIN.isEnabled()
    featureFlags["isMixpanelEnabled"] = DevelopmentFlags.MIXPANEL.isEnabled()
    featureFlags["isPaymentPostOptimizedEnabled"] = DevelopmentFlags.PAYMENT_POST_OPTIMIZED.isEnabled()
    // Runs after the eight named entries, so if a flag's key equals one of those names, this
    // loop's value overwrites it.
    DevelopmentFlags.values().forEach {
        featureFlags[it.key] = it.isEnabled()
    }
    return featureFlags
}

/**
 * Joins the payment method types with ", ". For example, "card" and "cash" build "card, cash, ",
 * lose the final comma to give "card, cash ", and trim to "card, cash". An empty array returns "".
 */
private fun paymentMethodTypes(cartPaymentItems: Array<CartPaymentItem>): String {
    var paymentMethods = ""
    cartPaymentItems.forEach { cartPaymentItem ->
        paymentMethods += "${cartPaymentItem.paymentMethod.type}, "
    }
    // Drops the last comma; the trailing space is removed by trim()
    if (paymentMethods.isNotEmpty()) {
        // removeRange excludes its end index, so exactly one character is removed: the comma at
        // length minus 2, leaving the trailing space for trim.
        paymentMethods =
            paymentMethods.removeRange(paymentMethods.length - 2, paymentMethods.length - 1)
    }
    // trim also strips any leading whitespace from the first type.
    return paymentMethods.trim()
}

fun logOpenScreen(
    region: BreadcrumbLevel,
    screen: ScreenView
) {
    // Records a tap INTERACTION using the addToCalendar label and feature on the caller's screen.
    logInteraction(
        name = EventLabels.addToCalendar,
        feature = CategoryNames.addToCalendar,
        region = region,
        screen = screen.screen,
        action = ActionNames.tap
    )
}

fun logBookingDetails(
    name: BreadcrumbName,
    type: BreadcrumbType,
    region: BreadcrumbLevel,
    screen: ScreenView,
    action: BreadcrumbAction? = null,
    status: BreadcrumbStatus? = null,
    errorMessage: String? = null,
    bookabilityStatus: String? = null,
    bookingForOther: Boolean? = null,
    notesSubmitted: Boolean? = null,
    numberOfDaysFromToday: Int?
) {
    // Only non-null values are added. Insertion order is kept, and recordEvent's map keeps the
    // order in which entries arrive.
    val additionalAttributes = LinkedHashMap<BreadcrumbKey, Any?>()
    bookabilityStatus?.let { additionalAttributes[BreadcrumbKey.BookabilityStatusKey] = it }
    bookingForOther?.let { additionalAttributes[AttributeKeys.bookingForOtherKey] = it }
    notesSubmitted?.let { additionalAttributes[AttributeKeys.notesSubmittedKey] = it }
    numberOfDaysFromToday?.let { additionalAttributes[AttributeKeys.numberOfDaysFromTodayKey] = it }
    // The feature is always bookAppointment. numberOfDaysFromToday has no default, so every caller
    // must pass it, even as null.
    recordEvent(
        name = name,
        type = type,
        feature = CategoryNames.bookAppointment,
        region = region,
        screen = screen.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = additionalAttributes
    )
}

fun logActionError(
    status: BreadcrumbStatus,
    region: BreadcrumbLevel,
    screen: BreadcrumbScreen,
    action: BreadcrumbAction,
    errorMessage: String? = null
) {
    val additionalAttributes = LinkedHashMap<BreadcrumbKey, Any?>()
    // The error message travels as an extra attribute under ErrorMessageKey, not through
    // recordEvent's errorMessage parameter. Both routes land under the same raw key.
    errorMessage?.let { additionalAttributes[BreadcrumbKey.ErrorMessageKey] = it }

    // An empty map becomes null here; recordEvent treats null and empty the same way, adding no
    // attributes.
    logFeatureOnScreen(
        name = EventLabels.authorization,
        feature = CategoryNames.authorization,
        region = region,
        screen = screen,
        action = action,
        status = status,
        additionalAttributes = additionalAttributes.takeIf(Map<BreadcrumbKey, Any?>::isNotEmpty)
    )
}

private fun recordEvent(
    name: BreadcrumbName,
    type: BreadcrumbType,
    feature: BreadcrumbId,
    region: BreadcrumbLevel,
    screen: BreadcrumbScreen,
    action: BreadcrumbAction?,
    status: BreadcrumbStatus?,
    errorMessage: String?,
    additionalAttributes: Map<BreadcrumbKey, Any?>?
) {
    // These four base keys are always present, because their arguments are non-null. Each value is
    // the wrapper's value property.
    val breadcrumb = mutableMapOf<String, Any?>(
        BreadcrumbKey.BreadcrumbTypeKey.raw to type.value,
        BreadcrumbKey.FeatureKey.raw to feature.value,
        BreadcrumbKey.RegionKey.raw to region.value,
        BreadcrumbKey.ScreenKey.raw to screen.value
    )

    action?.let { breadcrumb[BreadcrumbKey.ActionKey.raw] = it.value }
    status?.let { breadcrumb[BreadcrumbKey.StatusKey.raw] = it.value }
    errorMessage?.let { breadcrumb[BreadcrumbKey.ErrorMessageKey.raw] = it }

    // Caller attributes are written after the base and optional fields. A caller key with the same
    // raw name as, say, the status key replaces it.
    additionalAttributes?.let { attributes ->
        breadcrumb.putAll(attributes.mapKeys { (key, _) -> key.raw })
    }

    // Flags are written last, so a flag key overwrites any attribute of the same name.
    breadcrumb.putAll(featureFlagAttributes())

    // A FEATURE with no status or an INTERACTION with no action produces "<name>: null" through
    // string templating. Types outside these three get the fixed text.
    val logMessage = when (type) {
        BreadcrumbType.FEATURE -> "${name.value}: ${status?.value}"
        BreadcrumbType.SCREEN_VIEW -> "${name.value}: view"
        BreadcrumbType.INTERACTION -> "${name.value}: ${action?.value}"
        else -> "Type not specified"
    }

    // Entries whose value is null are left out entirely, so an attribute explicitly set to null
    // never reaches the log.
    GlobalLogger.log(BreadcrumbLog(logMessage, breadcrumb.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()))
}

private fun sendCartEvent(
    name: BreadcrumbName,
    region: BreadcrumbLevel,
    status: BreadcrumbStatus,
    clientId: Int?,
    cart: Cart?,
    studioLocale: Locale?,
    errorMessage: String? = null
) {
    // Every cart attribute falls back to "" instead of null. This keeps all eight keys in the log
    // even when there is no cart, since empty strings survive the null filter.
    val paymentTypes = cart?.payments?.let { paymentMethodTypes(it) } ?: ""
    val additionalAttributes = mapOf<BreadcrumbKey, Any?>(
        AttributeKeys.cartIdKey to (cart?.id ?: ""),
        AttributeKeys.clientIdKey to (clientId?.toString() ?: ""),
        AttributeKeys.locationIdKey to (cart?.location?.let { it.locationId.toString() } ?: ""),
        AttributeKeys.countryKey to (studioLocale?.country ?: ""),
        AttributeKeys.numberOfItemsKey to (cart?.items?.let { it.size.toString() } ?: ""),
        AttributeKeys.numberOfPaymentMethodsKey to (cart?.payments?.let { it.size.toString() } ?: ""),
        AttributeKeys.paymentMethodsKey to paymentTypes,
        AttributeKeys.cartTotalKey to (cart?.cartTotal?.toString() ?: "")
    )

    // The type is always FEATURE, the feature always retail, and the screen and action always the
    // cart checkout values. Only the name, region, status and error vary.
    recordEvent(
        name = name,
        type = BreadcrumbType.FEATURE,
        feature = CategoryNames.retail,
        region = region,
        screen = ScreenViews.cartCheckout.screen,
        action = ActionNames.cartCheckout,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = additionalAttributes
    )
}

@JvmStatic
fun logCartCheckout(
    name: String,
    region: String,
    status: String,
    clientId: Int?,
    cart: Cart?,
    studioLocale: Locale?,
    errorMessage: String?
) {
    // Converts the three strings with requireValue and passes the rest through; a null cart or
    // locale yields empty-string attributes.
    sendCartEvent(
        name = BreadcrumbName.requireValue(name),
        region = BreadcrumbLevel.requireValue(region),
        status = BreadcrumbStatus.requireValue(status),
        clientId = clientId,
        cart = cart,
        studioLocale = studioLocale,
        errorMessage = errorMessage
    )
}

@Suppress("LongParameterList")
fun logClassBooking(
    name: BreadcrumbName,
    type: BreadcrumbType,
    feature: BreadcrumbId,
    region: BreadcrumbLevel,
    screen: ScreenView,
    action: BreadcrumbAction? = null,
    status: BreadcrumbStatus? = null,
    bookabilityStatusId: Int? = null,
    isLivestream: Boolean = false,
    isSyreNix: Boolean = false,
    isSingleDayEnrollment: Boolean = false,
    numberOfDaysFromToday: Int? = null,
    errorMessage: String? = null,
    bookingForOther: Boolean? = null
) {
    // The three Boolean flags are always recorded, as false when not given. The other attributes
    // appear only when non-null.
    val additionalAttributes = mutableMapOf<BreadcrumbKey, Any?>()
    additionalAttributes[BreadcrumbKey.IsLivestreamKey] = isLivestream
    additionalAttributes[BreadcrumbKey.IsSyreNixKey] = isSyreNix
    additionalAttributes[BreadcrumbKey.IsSingleDayEnrollmentKey] = isSingleDayEnrollment
    numberOfDaysFromToday?.let { additionalAttributes[AttributeKeys.numberOfDaysFromTodayKey] = numberOfDaysFromToday }
    // The numeric status is stored as its name, so 1 is sent as "bookable" and 99 as "not
    // specified".
    bookabilityStatusId?.let { additionalAttributes[BreadcrumbKey.BookabilityStatusKey] = bookabilityStatusName(bookabilityStatusId) }
    bookingForOther?.let { additionalAttributes[AttributeKeys.bookingForOtherKey] = bookingForOther }

    recordEvent(
        name = name,
        type = type,
        feature = feature,
        region = region,
        screen = screen.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = additionalAttributes
    )
}

fun logFeatureEvent(
    name: BreadcrumbName,
    region: BreadcrumbLevel?,
    feature: BreadcrumbId,
    action: BreadcrumbAction,
    status: BreadcrumbStatus,
    additionalAttributes: Map<BreadcrumbKey, Any?> = emptyMap()
) {
    // Does not go through recordEvent, so no flag snapshot or null filtering happens here. Region
    // is passed as the factory's screenId, possibly null, and feature as its screenName.
    val breadcrumb = BreadcrumbFactory.create(
        name = name,
        type = BreadcrumbType.FEATURE,
        screenId = region,
        screenName = feature,
        action = action,
        status = status,
        data = additionalAttributes
    )
    GlobalLogger.log(breadcrumb)
}

@JvmStatic
fun logFeatureAction(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String
) {
    // Delegates with the default empty attribute map.
    logFeatureWithAttributes(name, region, feature, action, status)
}

@JvmStatic
fun logFeatureWithAttributes(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<BreadcrumbKey, Any?> = emptyMap()
) {
    // A null region stays null instead of being converted, so the factory receives no level.
    logFeatureEvent(
        name = BreadcrumbName.requireValue(name),
        region = region?.let { BreadcrumbLevel.requireValue(it) },
        feature = BreadcrumbId.requireValue(feature),
        action = BreadcrumbAction.requireValue(action),
        status = BreadcrumbStatus.requireValue(status),
        additionalAttributes = additionalAttributes
    )
}

@JvmStatic
fun logFeatureScreenEvent(
    name: String,
    feature: String,
    region: String,
    screen: String,
    action: String,
    status: String,
    additionalAttributes: Map<BreadcrumbKey, Any?>?
) {
    // Converts every string with requireValue; the error message is always null, so the message
    // reads "<name>: <status>".
    recordEvent(
        name = BreadcrumbName.requireValue(name),
        type = BreadcrumbType.FEATURE,
        feature = BreadcrumbId.requireValue(feature),
        region = BreadcrumbLevel.requireValue(region),
        screen = BreadcrumbScreen.requireValue(screen),
        action = BreadcrumbAction.requireValue(action),
        status = BreadcrumbStatus.requireValue(status),
        errorMessage = null,
        additionalAttributes = additionalAttributes
    )
}

fun logFeatureOnScreen(
    name: BreadcrumbName,
    feature: BreadcrumbId,
    region: BreadcrumbLevel,
    screen: BreadcrumbScreen,
    action: BreadcrumbAction,
    status: BreadcrumbStatus,
    additionalAttributes: Map<BreadcrumbKey, Any?>? = null
) {
    // General FEATURE entry point; the message is "<name>: <status>" and no error message is set.
    recordEvent(
        name = name,
        type = BreadcrumbType.FEATURE,
        feature = feature,
        region = region,
        screen = screen,
        action = action,
        status = status,
        errorMessage = null,
        additionalAttributes = additionalAttributes
    )
}

fun logInteraction(
    name: BreadcrumbName,
    feature: BreadcrumbId,
    region: BreadcrumbLevel,
    screen: BreadcrumbScreen,
    action: BreadcrumbAction,
    additionalAttributes: Map<BreadcrumbKey, Any?>? = null
) {
    // General INTERACTION entry point; status is always null, so the message is "<name>:
    // <action>".
    recordEvent(
        name = name,
        type = BreadcrumbType.INTERACTION,
        feature = feature,
        region = region,
        screen = screen,
        action = action,
        status = null,
        errorMessage = null,
        additionalAttributes = additionalAttributes
    )
}

@Suppress("LongParameterList")
/** Logs that [name] was shown in [region], with the number of studios it offered ([count]). */
fun logView(name: BreadcrumbName, type: BreadcrumbType, region: BreadcrumbLevel, feature: BreadcrumbId, count: Int) {
    // The screen is looked up from the breadcrumb name's value, so the name must be one
    // ScreenView.fromName understands. The count is always sent under numberOfGymsKey.
    recordEvent(
        name = name,
        type = type,
        feature = feature,
        region = region,
        screen = ScreenView.fromName(name.value).screen,
        action = null,
        status = null,
        errorMessage = null,
        additionalAttributes = mapOf(AttributeKeys.numberOfGymsKey to count)
    )
}

/** Logs [eventLabel] on the screen [eventName] in the region [eventCategory], with the number of studios ([oldValue]). */
fun logWithOptionalFields(
    eventLabel: BreadcrumbName,
    eventType: BreadcrumbType,
    eventCategory: BreadcrumbLevel,
    eventName: ScreenView,
    action: BreadcrumbAction? = null,
    oldValue: Int? = null
) {
    // The feature is always selectLocation. With oldValue null, no attribute map is passed, so no
    // gym count key appears.
    recordEvent(
        name = eventLabel,
        type = eventType,
        feature = CategoryNames.selectLocation,
        region = eventCategory,
        screen = eventName.screen,
        action = action,
        status = null,
        errorMessage = null,
        additionalAttributes = oldValue?.let { mapOf(AttributeKeys.numberOfGymsKey to it) }
    )
}

fun logLocationEvent(
    name: BreadcrumbName,
    type: BreadcrumbType,
    region: BreadcrumbLevel,
    screen: ScreenView,
    action: BreadcrumbAction? = null,
    status: BreadcrumbStatus? = null,
    errorMessage: String? = null,
    isFavorite: Boolean? = null,
    numberOfGyms: Int? = null,
    isLocationUsageAuthorized: Boolean? = null
) {
    // Each optional value is added only when non-null. For example, isFavorite true and
    // numberOfGyms null gives a single favorite entry.
    val additionalAttributes = LinkedHashMap<BreadcrumbKey, Any?>()
    isFavorite?.let { additionalAttributes[AttributeKeys.isFavoriteKey] = it }
    numberOfGyms?.let { additionalAttributes[AttributeKeys.numberOfGymsKey] = it }
    isLocationUsageAuthorized?.let { additionalAttributes[AttributeKeys.isLocationUsageAuthorizedKey] = it }
    // The feature is always selectLocation. Status and error message pass straight through and are
    // dropped in recordEvent when null.
    recordEvent(
        name = name,
        type = type,
        feature = CategoryNames.selectLocation,
        region = region,
        screen = screen.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = additionalAttributes
    )
}
}
