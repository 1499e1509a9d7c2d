/*
 * Converts a remote Connect profile into the app's model, turning each missing text into an empty
 * string, a missing opt-in into false and a missing birthday into LocalDate.MAX, and adds the
 * helper the reverse mappers use to send blanks as null.
 */
package app.mapping2

import app.auth.model.UserId
import app.model.ConnectUserProfile
import app.time.getPaddedSlashDate
import app.time.getSlashDate
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.common.text.StringUtils
import com.mindbodyonline.domain.RemoteConnectUserProfile
import java.time.LocalDate

internal fun RemoteConnectUserProfile.toConnectUser(identityUserId: IdentityUserId): ConnectUserProfile =
    ConnectUserProfile(
        id = UserId.fromLong(id),
        username = username.orEmpty(),
        firstName = firstname.orEmpty(),
        lastName = lastname.orEmpty(),
        address = address.orEmpty(),
        city = city.orEmpty(),
        state = state.orEmpty(),
        zip = zip.orEmpty(),
        gender = gender.orEmpty(),
        country = country.orEmpty(),
        marketingOptIn = isMarketingOptIn ?: false,
        mobilePhone = mobilePhone.orEmpty(),
        profileImageUrl = profileImageUrl.orEmpty(),
        identityUserId = identityUserId,
        corporationNames = corporationNames.orEmpty(),
        birthDate = birthday?.let {
            // The birthday string is tried against both the getPaddedSlashDate and getSlashDate
            // formatters; LocalDate.MAX results when birthday is null or this transform yields
            // null, and the reverse mapper drops MAX instead of sending it.
            StringUtils.transformLocalDate(it, getPaddedSlashDate(), getSlashDate())
        } ?: LocalDate.MAX,
    )

// Returns null for null or blank strings.
fun String?.emptyToNull(): String? =
    if (this.isNullOrBlank()) {
        null
    } else {
        // Non-blank input comes back unchanged and untrimmed, so " a " stays " a ", while "  "
        // becomes null.
        this
    }
