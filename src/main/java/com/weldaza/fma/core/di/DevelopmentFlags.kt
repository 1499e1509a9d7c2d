package com.weldaza.fma.core.di

/**
 * Features still in development, each switched on or off through Firebase Remote Config under [key].
 */
enum class DevelopmentFlags(override val key: String, override val defaultValue: Boolean) : FlagManager.RemoteFlag {
    LAUNCH_DARKLY("android_enable_launch_darkly", false),
    DEEP_LINKS_V1("android_enable_deep_links_v1", false),
    DEEP_LINKS_V2("android_enable_deep_links_v2", true),
    APPOINTMENT_DETAIL_V2("android_enable_appointment_detail_v2", false),
    LOCATION_SELECTION_V2("android_enable_v2_location_selection", false),
    APPOINTMENT_TIMES_LIST_V2("android_enable_appointment_times_list_v2", false),
    BOOK_TAB_CLASSES_V2("android_enable_book_tab_classes_v2", false),
    IDEAL_PAYMENT("android_enable_ideal_payment", false),
    FRICTIONLESS_LOGIN("android_enable_frictionless_login", false),
    MIXPANEL("android_enable_mixpanel", false),
    PAYMENT_POST_OPTIMIZED("android_enable_payment_post_optimized", false),
    EXIT_CLASS_DETAILS_POST_BOOKING("android_enable_exit_class_details_post_booking", false),
    IDEAL_CONTRACTS("android_enable_ideal_contracts", false),
    KLARNA("android_enable_klarna", false),
    BANCONTACT("android_enable_bancontact", false),
    BANCONTACT_CONTRACTS("android_enable_bancontact_contracts", false),
    GIROPAY("android_enable_giropay", false),
    GOOGLEPAY("android_enable_googlepay", false),
    GOOGLEPAY_CONTRACTS("android_enable_googlepay_contracts", false),
    INVITE_A_FRIEND("android_enable_invite_a_friend", false);

    fun isEnabled(): Boolean = FlagManager.RemoteFlag.Evaluator.evaluate(this)
}
