package com.weldaza.fma.feature.profile.presentation

import app.model.MembershipInfo

/** A row of the Passes tab: a pass, or the note that the user has no active passes ([Empty]). */
sealed class PassItem {
    data class Empty(val isActive: Boolean) : PassItem()

    data class Pass(val membership: MembershipInfo) : PassItem()
}
