/*
 * Builds name strings from a ConnectUserEntry and maps the entry to a FamilyAccountSelection,
 * using joinNameParts for the display name and formatSearchName for the search name.
 */
package app.obvonia

import com.weldaza.fma.core.functional.orFalse
import com.weldaza.fma.feature.common.text.StringUtils
import com.weldaza.fma.feature.familyaccounts.presentation.FamilyAccountSelection
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo.ConnectUserEntry

fun ConnectUserEntry.joinNameParts(): String {
    val f = firstName.trim()
    val l = lastName.trim()
    // The final trim drops the space left when the first or last name is blank.
    return "$f $l".trim()
}
fun ConnectUserEntry.formatSearchName(): String {
    // The capitalized parts are joined directly, with no space.
    return StringUtils.capitalize(firstName.trim()) +
            StringUtils.capitalize(lastName.trim())
}

/**
 * Entries map with isConnectUser true and no profile image URL.
 */
fun ConnectUserEntry.toFamilyAccountItem(isSelected: Boolean? = null): FamilyAccountSelection {
    return FamilyAccountSelection(
        identityUserId = identityUserId,
        firstName = firstName,
        displayName = joinNameParts(),
        searchName = formatSearchName(),
        profileImageUrl = null,
        isConnectUser = true,
        isSelected = isSelected.orFalse()
    )
}
