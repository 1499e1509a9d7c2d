/*
 * Holds one gym's settings as read from JSON by Gson, and passes them on as a java.io.Serializable
 * value. Most on/off settings go through StringToBooleanAdapter into nullable Booleans. The plain
 * strings and numbers are kept as Gson reads them. Two comma-separated fields stay as raw strings,
 * and helper methods split them only when called. Derived properties turn a missing value into a
 * fixed default, so callers do not repeat the null checks. The companion object holds string
 * constants named for barcode formats and service sort orders.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.data.remote.model.gsonadapter.StringToBooleanAdapter
import com.weldaza.fma.feature.navigation.BooleanType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor property is nullable, so a key missing from the payload, or sent as JSON null,
 * ends up as null. Each reader must choose what null means. The derived members show two choices:
 * partOfFp treats null as BooleanType.No, and reviewsEnabled treats a null disableReviewsTab as
 * "not disabled", so reviews stay on. Because the type is a data class, equals, hashCode and copy
 * compare and copy every property. A new setting added to the constructor takes part in these
 * automatically.
 */
data class GymSettings(
    @SerializedName("feedback_email")
    val feedbackEmail: String?,

    @SerializedName("service_categories_ids_filter")
    val serviceCategoriesIdsFilterString: String?,

    @SerializedName("mbo_tabs_blacklist")
    val mboTabsDenyListString: String?,

    @SerializedName("instructor_name")
    @JsonAdapter(StringToBooleanAdapter::class)
    val instructorNameAvailable: Boolean?,

    @SerializedName("spaces_available")
    @JsonAdapter(StringToBooleanAdapter::class)
    val spaceInClassAvailable: Boolean?,

    @SerializedName("class_lenght")
    @JsonAdapter(StringToBooleanAdapter::class)
    val classDurationAvailable: Boolean?,

    @SerializedName("allow_mobile_signup")
    @JsonAdapter(StringToBooleanAdapter::class)
    val allowMobileSignUp: Boolean?,

    @SerializedName("recurring_reservation")
    @JsonAdapter(StringToBooleanAdapter::class)
    val recurringReservations: Boolean?,

    @SerializedName("barcode_type")
    val barcodeType: String?,

    @SerializedName("android_enabled")
    @JsonAdapter(StringToBooleanAdapter::class)
    val androidEnabled: Boolean?,

    @SerializedName("get_services_sort_order")
    val getServicesSortOrder: String?,

    @SerializedName("enable_workshops")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableWorkshops: Boolean?,

    @SerializedName("enable_appointments")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableAppointments: Boolean?,

    @SerializedName("enable_classes")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableClasses: Boolean?,

    @SerializedName("enable_my_info_appointments")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableMyInfoAppointments: Boolean?,

    @SerializedName("group_appointments_programs")
    @JsonAdapter(StringToBooleanAdapter::class)
    val groupAppointmentsPrograms: Boolean?,

    @SerializedName("sort_appointments_by_date")
    @JsonAdapter(StringToBooleanAdapter::class)
    val sortAppointmentsByDate: Boolean?,

    @SerializedName("enable_buy_services_tab")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableBuyServicesTab: Boolean?,

    @SerializedName("enable_whatshot_tab")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableWhatsHotTab: Boolean?,

    @SerializedName("force_web_payments")
    @JsonAdapter(StringToBooleanAdapter::class)
    val forceWebPayments: Boolean?,

    @SerializedName("hide_user_photo")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideUserPhoto: Boolean?,

    @SerializedName("hide_id_card")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideIdCard: Boolean?,

    @SerializedName("allow_edit_profile")
    @JsonAdapter(StringToBooleanAdapter::class)
    val allowEditProfile: Boolean?,

    @SerializedName("hide_my_purchases")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideMyPurchases: Boolean?,

    @SerializedName("hide_my_waitlists")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideMyWaitlists: Boolean?,

    @SerializedName("hide_my_account")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideMyAccount: Boolean?,

    @SerializedName("hide_my_attendance")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideMyAttendance: Boolean?,

    @SerializedName("enable_create_account")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableCreateAccount: Boolean?,

    @SerializedName("appointments_description_lines")
    val appointmentsDescriptionLines: Int?,

    @SerializedName("show_workshops_in_classes_tab")
    @JsonAdapter(StringToBooleanAdapter::class)
    val showWorkshopsInClassesTab: Boolean?,

    @SerializedName("allow_workshops_sign_up")
    @JsonAdapter(StringToBooleanAdapter::class)
    val allowWorkshopsSignUp: Boolean?,

    @SerializedName("perkville_enabled")
    @JsonAdapter(StringToBooleanAdapter::class)
    val perkvilleEnabled: Boolean?,

    @SerializedName("send_location_id_on_checkout")
    @JsonAdapter(StringToBooleanAdapter::class)
    val sendLocationIdOnCheckout: Boolean?,

    @SerializedName("disable_cc_payments")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableCCPayments: Boolean?,

    @SerializedName("disable_gps_signin")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableGpsSignIn: Boolean?,

    @SerializedName("show_quick_picker")
    @JsonAdapter(StringToBooleanAdapter::class)
    val showQuickPicker: Boolean?,

    @SerializedName("hide_map")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideMap: Boolean?,

    @SerializedName("appointments_days_ahead")
    val appointmentsDaysAhead: Int?,

    @SerializedName("hide_waitlist_confirm_info")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideWaitListConfirmInfo: Boolean?,

    @SerializedName("hide_login")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideLogin: Boolean?,

    @SerializedName("hide_facebook_login")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideFacebookLogin: Boolean?,

    @SerializedName("allow_appointment_signup")
    @JsonAdapter(StringToBooleanAdapter::class)
    val allowAppointmentsSignUp: Boolean?,

    @SerializedName("disable_mbo_tabs_classes")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsClasses: Boolean?,

    @SerializedName("disable_mbo_tabs_appointments")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsAppointments: Boolean?,

    @SerializedName("disable_mbo_tabs_workshops")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsWorkshops: Boolean?,

    @SerializedName("classes_days_ahead")
    val classesDaysAhead: Int?,

    @SerializedName("disable_mbo_tab_management")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsManagement: Boolean?,

    @SerializedName("hide_schedule_filter")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideScheduleFilter: Boolean?,

    @SerializedName("enable_live_edit")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableLiveEdit: Boolean?,

    @SerializedName("default_screen")
    val defaultScreen: String?,

    @SerializedName("hide_canceled_classes")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideCanceledClasses: Boolean?,

    @SerializedName("hide_class_room_information")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideClassRoomInformation: Boolean?,

    @SerializedName("hide_appointment_length")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideAppointmentLength: Boolean?,

    @SerializedName("self_checkin_radius")
    val selfCheckInRadius: Int?,

    @SerializedName("self_checkin_alarm_min")
    val selfCheckInAlarmMin: Int?,

    @SerializedName("disable_forgot_password")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableForgotPassword: Boolean?,

    @SerializedName("hide_membership_profile_info")
    @JsonAdapter(StringToBooleanAdapter::class)
    val hideMembershipProfileInfo: Boolean?,

    @SerializedName("disable_add_to_calendar")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableAddToCalendar: Boolean?,

    @SerializedName("show_class_type_in_detail")
    @JsonAdapter(StringToBooleanAdapter::class)
    val showClassTypeInDetail: Boolean?,

    @SerializedName("disable_reviews_tab")
    @JsonAdapter(StringToBooleanAdapter::class)
    val disableReviewsTab: Boolean?,

    @SerializedName("autopay_first")
    @JsonAdapter(StringToBooleanAdapter::class)
    val autopayFirst: Boolean?,

    @SerializedName("autopay_label")
    val autopayLabel: String?,

    @SerializedName("autopay_subheader")
    val autopaySubheader: String?,

    @SerializedName("non_autopay_label")
    val nonAutopayLabel: String?,

    @SerializedName("non_autopay_subheader")
    val nonAutopaySubheader: String?,

    @SerializedName("enable_messenger_ai")
    @JsonAdapter(StringToBooleanAdapter::class)
    val enableMessengerAi: Boolean?,

    @SerializedName("messenger_ai_token")
    val messengerAiToken: String?,

    @SerializedName("part_of_fp")
    val partOfFpSetting: BooleanType? = null,

    /** The texts and images of the pay-with-card and drop-in rows of the pricing options. */
    @SerializedName("stub_credit_card_text") val stubCreditCardText: String? = null,
    @SerializedName("stub_credit_card_image") val stubCreditCardImage: String? = null,
    @SerializedName("stub_dropin_text") val stubDropinText: String? = null,
    @SerializedName("stub_dropin_image") val stubDropinImage: String? = null,
) : Serializable {

    // Yes: the studio's app has the Buy and Video tabs (read by the main screen's BottomNavigationViewModel); unset: No
    val partOfFp: BooleanType
        get() = partOfFpSetting ?: BooleanType.No

    // Non-numeric entries become 0 and are dropped.
    fun getMboTabsDenyList(): List<Int>? = mboTabsDenyListString
        ?.split(",")
        ?.map { value ->
            value.toIntOrNull() ?: 0
        }
        ?.filter { value ->
            value != 0
        }

    /**
     * Splits the raw filter on commas and returns the non-empty pieces as strings, in their
     * original order. A null raw value gives null, but an empty raw value gives an empty array,
     * because "".split(",") yields one empty piece that is then removed. For example, "12,,7,"
     * gives ["12", "7"]. The pieces are never trimmed or checked as numbers, so "12, 7" gives
     * ["12", " 7"] with the leading space kept. This differs from getMboTabsDenyList, where " 7"
     * fails toIntOrNull, becomes 0 and is dropped.
     */
    fun getServiceCategoriesIdsFilter(): Array<String>? = serviceCategoriesIdsFilterString
        ?.split(",")
        ?.filter {
            // Only zero-length pieces are removed, such as those from doubled or trailing commas.
            // A piece made only of spaces is kept. Duplicates are kept too, so "3,3" returns two
            // entries.
            it.isNotEmpty()
        }
        ?.toTypedArray()

    /** Whether the gym takes reviews (its reviews tab is not disabled). */
    val reviewsEnabled: Boolean
        get() = disableReviewsTab != true

    /**
     * These are compile-time constants reached as GymSettings.NAME. Because the companion has no
     * other state, these constants do not affect serialization or the data-class equality of an
     * instance.
     */
    companion object {
        /**
         * These values are lowercase with no separators. Kotlin's == on String is case-sensitive,
         * so comparing them with barcodeType matches only if the server sends exactly the same
         * spelling. For example, "EAN13" or "ean_13" would not equal EAN_13.
         */
        const val EAN_8 = "ean8"
        const val EAN_13 = "ean13"
        const val CODE_39 = "code39"
        const val CODE_128 = "code128"

        /**
         * These are the string values named for the service sort orders, in the form
         * getServicesSortOrder holds. The same exact-spelling rule applies, so "price-desc" would
         * not match SORT_ORDER_PRICE_DESC. A null or unknown getServicesSortOrder matches none of
         * the three.
         */
        const val SORT_ORDER_ALPHABETICALLY = "alphabetically"
        const val SORT_ORDER_PRICE_DESC = "price_desc"
        const val SORT_ORDER_PRICE_ASC = "price_asc"
    }
}
