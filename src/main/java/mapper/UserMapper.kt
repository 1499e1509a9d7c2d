/*
 * Converts a subscriber profile two ways: into a cache entity with fields copied one to one except
 * the two unwrapped ids, and into an API UserProfile whose text fields pass through emptyToNull,
 * with a formatted birth date and a derived gender flag.
 */
package mapper

import app.model.SubscriberClientProfile
import app.text.emptyToNull
import app.time.DateFormatters
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import com.mindbodyonline.connect.api.model.UserProfile
import java.time.LocalDate

public fun SubscriberClientProfile.toEntity() = CachedSubscriberClientProfile(
    clientId = clientId.value,
    identityUserId = identityUserId.value,
    clientUniqueId = clientUniqueId,
    birthDate = birthDate,
    userName = userName,
    firstName = firstName,
    address = address,
    marketingOptIn = marketingOptIn,
    lastName = lastName,
    phone = phone,
    city = city,
    state = state,
    postalCode = postalCode,
    gender = gender,
    corporationNames = corporationNames,
    isActive = isActive,
    profileImageUrl = profileImageUrl,
    authToken = authToken,
    stripeCustomerId = stripeCustomerId,
    mbSessionId = mbSessionId,
    created = created,
    updated = updated,
    country = country,
    isTempPassword = isTempPassword,
    isPhoneVerified = isPhoneVerified
)

/**
 * clientId here comes from clientUniqueId, while identityUserId, isTempPassword and
 * isPhoneVerified are left out; marketingOptIn and isActive pass through unchanged.
 */
public fun SubscriberClientProfile.toUserProfile(): UserProfile {
    // LocalDate.MAX marks an unknown birth date and stops the chain before formatting, while other
    // dates use DateFormatters.getPaddedSlashDate(). isMale is a case-insensitive match on "male",
    // so "Male" gives true and "female" or empty gives false.
    return UserProfile(
        clientId = clientUniqueId.emptyToNull(),
        birthDate = birthDate.takeIf { it != LocalDate.MAX }?.format(DateFormatters.getPaddedSlashDate()).emptyToNull(),
        userName = userName.emptyToNull(),
        firstName = firstName.emptyToNull(),
        address = address.emptyToNull(),
        marketingOptIn = marketingOptIn,
        lastName = lastName.emptyToNull(),
        phone = phone.emptyToNull(),
        city = city.emptyToNull(),
        state = state.emptyToNull(),
        postalCode = postalCode.emptyToNull(),
        gender = gender.emptyToNull(),
        corporationNames = corporationNames.emptyToNull(),
        isMale = gender.equals("male", ignoreCase = true),
        country = country.emptyToNull(),
        isActive = isActive,
        profileImageUrl = profileImageUrl.emptyToNull(),
        authToken = authToken.emptyToNull(),
        stripeCustomerId = stripeCustomerId.emptyToNull(),
        mbSessionId = mbSessionId.emptyToNull(),
        createdTime = created.emptyToNull(),
        updatedTime = updated.emptyToNull()
    )
}
