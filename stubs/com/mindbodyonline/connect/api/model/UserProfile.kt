/*
 * Stand-in for the maker's com.mindbodyonline.connect.api.model.UserProfile: the body of a user's client profile at a
 * subscriber in the Connect user API (GET/PUT User/{userId}/Subscriber/{subscriberId}, app/connect/ConnectUserService.kt),
 * which cannot be had. Only the fields the app reads and writes.
 */
package com.mindbodyonline.connect.api.model

data class UserProfile(
    val firstname: String? = null,
    val lastname: String? = null,
    val email: String? = null,
    /** MM/dd/yyyy */
    val birthDate: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val country: String? = null,
    val gender: String? = null,
    val pronouns: String? = null,
    val marketingOptIn: Boolean? = null,
    val mobilePhone: String? = null,
    val homePhone: String? = null,
    val workPhone: String? = null,
    val profileImageUrl: String? = null,
    val txtGuest: String? = null,
    val sendAccountEmails: Boolean? = null,
    val sendPromotionalEmails: Boolean? = null,
    val sendScheduleEmails: Boolean? = null,
    val referredBy: String? = null,
    val emergencyContactName: String? = null,
    val emergencyContactPhone: String? = null,
    val emergencyContactEmail: String? = null,
    val emergencyContactRelationship: String? = null,
    val liabilityWaiverAgreed: Boolean? = null,
    val isProspect: Boolean? = null,
)
