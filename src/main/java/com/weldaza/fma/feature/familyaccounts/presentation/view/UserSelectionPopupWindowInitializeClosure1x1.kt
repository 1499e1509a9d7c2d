package com.weldaza.fma.feature.familyaccounts.presentation.view

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

// A member picked in the popup becomes the selected user; the popup closes.
internal class UserSelectionPopupWindowInitializeClosure1x1(
    private val userViewModel: UserViewModel,
    private val region: String?,
    private val popupWindow: UserSelectionPopupWindow,
) : (IdentityUserId) -> Unit {
    /**
     * The user is selected with the region the popup was opened from.
     */
    override fun invoke(identityUserId: IdentityUserId) {
        userViewModel.selectUser(identityUserId, region)
        // The popup is dismissed only after the selection has been made.
        popupWindow.dismiss()
    }
}
