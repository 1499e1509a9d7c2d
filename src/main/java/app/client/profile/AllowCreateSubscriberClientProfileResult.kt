package app.client.profile

data class AllowCreateSubscriberClientProfileResult(
    val allowCreateSubscriberClientProfile: Boolean,
    val rawPhoneNumber: String?,
    val displayPhoneNumber: String?,
    val missingFields: List<String> = emptyList(),
    val fieldValues: Map<String, String> = emptyMap(),
) {
    /** The client may not complete their profile in the app: the studio must (the update-info dialog says so). */
    val isMissingRequiredFields: Boolean
        get() = !allowCreateSubscriberClientProfile

    val rawPhone: String?
        get() = rawPhoneNumber

    val displayPhone: String?
        get() = displayPhoneNumber
}
