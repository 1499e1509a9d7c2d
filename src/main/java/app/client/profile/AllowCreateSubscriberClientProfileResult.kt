package app.client.profile

data class AllowCreateSubscriberClientProfileResult(
    val allowCreateSubscriberClientProfile: Boolean,
    val rawPhoneNumber: String?,
    val displayPhoneNumber: String?
) {
    val rawPhone: String?
        get() = rawPhoneNumber

    val displayPhone: String?
        get() = displayPhoneNumber
}
