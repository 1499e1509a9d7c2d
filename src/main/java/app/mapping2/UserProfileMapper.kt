/*
 * Converts between the Connect API's UserProfile and the app's SubscriberClientProfile in both
 * directions. Reading fills each missing text with an empty string, each missing flag with false,
 * and a missing or unparsed birth date with LocalDate.MAX, while the caller supplies the identity
 * user id and site id. Writing reverses this only in part: blank first name, last name, email,
 * state and country become null through emptyToNull, but the other texts go out as they are, empty
 * strings included. A MAX birth date is left out, so a profile read without a birthday writes none
 * back. Any real date is formatted with the getPaddedSlashDate formatter.
 */
package app.mapping2

import app.model.SiteId
import app.model.SubscriberClientProfile
import app.time.getPaddedSlashDate
import app.time.getSlashDate
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.common.text.StringUtils
import com.mindbodyonline.connect.api.model.UserProfile
import java.time.LocalDate

/**
 * Some fields are renamed across the two models: zip becomes postalCode, country becomes
 * countryCode, liabilityWaiverAgreed becomes isLiabilityWaiverAgreed. txtGuest, profileImageUrl
 * and the three send-email flags are read here but are not written back by toUserProfile, so any
 * change to them in the app model does not reach the API through it.
 */
fun UserProfile.toClientProfile(identityUserId: IdentityUserId, siteId: SiteId): SubscriberClientProfile =
    SubscriberClientProfile(
        identityUserId = identityUserId,
        siteId = siteId,
        firstName = firstname.orEmpty(),
        birthDate = birthDate?.let { dateString ->
            StringUtils.transformLocalDate(
                dateString,
                getPaddedSlashDate(),
                getSlashDate()
            )
        } ?: LocalDate.MAX,
        lastName = lastname.orEmpty(),
        address = address.orEmpty(),
        city = city.orEmpty(),
        marketingOptIn = marketingOptIn ?: false,
        state = state.orEmpty(),
        postalCode = zip.orEmpty(),
        gender = gender.orEmpty(),
        countryCode = country.orEmpty(),
        mobilePhone = mobilePhone.orEmpty(),
        profileImageUrl = profileImageUrl.orEmpty(),
        txtGuest = txtGuest.orEmpty(),
        sendAccountEmails = sendAccountEmails ?: false,
        sendPromotionalEmails = sendPromotionalEmails ?: false,
        homePhone = homePhone.orEmpty(),
        sendScheduleEmails = sendScheduleEmails ?: false,
        workPhone = workPhone.orEmpty(),
        referredBy = referredBy.orEmpty(),
        emergencyContactName = emergencyContactName.orEmpty(),
        emergencyContactPhone = emergencyContactPhone.orEmpty(),
        emergencyContactEmail = emergencyContactEmail.orEmpty(),
        emergencyContactRelationship = emergencyContactRelationship.orEmpty(),
        email = email.orEmpty(),
        pronouns = pronouns.orEmpty(),
        isLiabilityWaiverAgreed = liabilityWaiverAgreed ?: false,
        isProspect = isProspect ?: false,
    )

/** The body the Connect user API takes for [SubscriberClientProfile]. */
fun SubscriberClientProfile.toUserProfile(): UserProfile =
    UserProfile(
        firstname = firstName.emptyToNull(),
        lastname = lastName.emptyToNull(),
        email = email.emptyToNull(),
        birthDate = birthDate?.takeIf { it != LocalDate.MAX }?.format(getPaddedSlashDate()),
        address = address,
        city = city,
        state = state.emptyToNull(),  // not sent when the form does not show it: the studio keeps its own
        zip = postalCode,
        country = countryCode.emptyToNull(),
        gender = gender,
        pronouns = pronouns,
        marketingOptIn = marketingOptIn,
        mobilePhone = mobilePhone,
        homePhone = homePhone,
        workPhone = workPhone,
        referredBy = referredBy,
        emergencyContactName = emergencyContactName,
        emergencyContactPhone = emergencyContactPhone,
        emergencyContactEmail = emergencyContactEmail,
        emergencyContactRelationship = emergencyContactRelationship,
        liabilityWaiverAgreed = isLiabilityWaiverAgreed,
        isProspect = isProspect,
    )
