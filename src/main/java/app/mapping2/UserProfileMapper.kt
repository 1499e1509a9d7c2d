package app.mapping2

import app.model.SiteId
import app.model.SubscriberClientProfile
import app.time.DateFormatters
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.common.text.StringUtils
import com.mindbodyonline.connect.api.model.UserProfile
import java.time.LocalDate

fun UserProfile.toClientProfile(identityUserId: IdentityUserId, siteId: SiteId): SubscriberClientProfile =
    SubscriberClientProfile(
        authenticatedClientUserId = identityUserId,
        siteId = siteId,
        firstName = firstname.orEmpty(),
        birthday = birthDate?.let { dateString ->
            StringUtils.transformLocalDate(
                dateString,
                DateFormatters.paddedSlashDate(),
                DateFormatters.slashDate()
            )
        } ?: LocalDate.MAX,
        lastName = lastname.orEmpty(),
        address = address.orEmpty(),
        city = city.orEmpty(),
        marketingOptIn = marketingOptIn ?: false,
        state = state.orEmpty(),
        zip = zip.orEmpty(),
        gender = gender.orEmpty(),
        country = country.orEmpty(),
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
        emergencyContactRelationship = emergencyContactRelationship.orEmpty()
    )
