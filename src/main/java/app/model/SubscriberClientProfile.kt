package app.model

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.time.LocalDate

/**
 * A user's client profile at one subscriber (site): what the studio keeps about them, as the edit profile form
 * shows and saves it.
 */
data class SubscriberClientProfile(
    val identityUserId: IdentityUserId,
    val siteId: SiteId,
    val address: String,
    /** [LocalDate.MAX] when not known. */
    val birthDate: LocalDate?,
    val city: String,
    val countryCode: String,
    val email: String = "",
    val marketingOptIn: Boolean?,
    val emergencyContactEmail: String,
    val emergencyContactName: String,
    val emergencyContactPhone: String,
    val emergencyContactRelationship: String,
    val firstName: String,
    val gender: String,
    val homePhone: String,
    val isProspect: Boolean = false,
    val isMale: Boolean = gender.equals("male", ignoreCase = true),
    val lastName: String,
    val isLiabilityWaiverAgreed: Boolean = false,
    val mobilePhone: String,
    val postalCode: String,
    val pronouns: String = "",
    val referredBy: String,
    val state: String,
    val workPhone: String,
    val profileImageUrl: String = "",
    val txtGuest: String = "",
    val sendAccountEmails: Boolean = false,
    val sendPromotionalEmails: Boolean = false,
    val sendScheduleEmails: Boolean = false,
)
