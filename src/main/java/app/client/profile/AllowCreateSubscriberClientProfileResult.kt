package app.client.profile

data class AllowCreateSubscriberClientProfileResult(
    val allowCreateSubscriberClientProfile: Boolean,
    val rawPhoneNumber: String?,
    val displayPhoneNumber: String?
) {
    /** The client may complete the missing fields in the app (the update-info dialog offers it); else the studio must. */
    val isMissingRequiredFields: Boolean
        get() = allowCreateSubscriberClientProfile

    val rawPhone: String?
        get() = rawPhoneNumber

    val displayPhone: String?
        get() = displayPhoneNumber
}
