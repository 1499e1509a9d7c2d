/*
 * Extension functions that build name strings from a ConnectUserProfile and package the profile as
 * a FamilyAccountSelection. toFamilyAccountItem uses formatFullName for the shown name and
 * formatDisplayName, which joins formatFirstName and formatLastName, for the search name.
 */
package app.obvonia

import app.model.ConnectUserProfile
import com.weldaza.fma.core.functional.orFalse
import com.weldaza.fma.feature.common.text.StringUtils
import com.weldaza.fma.feature.familyaccounts.presentation.FamilyAccountSelection

fun ConnectUserProfile.formatFirstName(): String {
    return StringUtils.capitalize(firstName.trim())
}
fun ConnectUserProfile.formatFullName(): String {
    val f = firstName.trim()
    val l = lastName.trim()
    // The outer trim removes the joining space when a part is blank, e.g. first "Ann" and last ""
    // give "Ann ", returned as "Ann".
    return "$f $l".trim()
}
fun ConnectUserProfile.formatDisplayName(): String {
        // No separator is placed between the two capitalized parts.
        return formatFirstName() + formatLastName()
}

fun ConnectUserProfile.formatLastName(): String {
    return StringUtils.capitalize(lastName.trim())
}
/**
 * Profiles map with isConnectUser false and keep their image URL.
 */
fun ConnectUserProfile.toFamilyAccountItem(isSelected: Boolean? = null): FamilyAccountSelection {
    return FamilyAccountSelection(
        identityUserId = identityUserId,
        firstName = firstName,
        displayName = formatFullName(),
        searchName = formatDisplayName(),
        profileImageUrl = profileImageUrl,
        isConnectUser = false,
        isSelected = isSelected.orFalse()
    )
}
