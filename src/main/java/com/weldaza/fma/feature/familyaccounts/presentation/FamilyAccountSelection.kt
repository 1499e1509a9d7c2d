package com.weldaza.fma.feature.familyaccounts.presentation

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** A user of the family account as the user pickers list them. */
data class FamilyAccountSelection(
    val identityUserId: IdentityUserId,
    val firstName: String,
    val displayName: String,
    val searchName: String,
    val profileImageUrl: String?,
    val isConnectUser: Boolean,
    val isSelected: Boolean,
)
