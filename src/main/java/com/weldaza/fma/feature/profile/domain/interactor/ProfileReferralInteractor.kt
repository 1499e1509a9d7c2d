package com.weldaza.fma.feature.profile.domain.interactor

import android.net.Uri

/** The app's link to the Profile tab, as other apps and notifications refer to it. */
class ProfileReferralInteractor {
    fun execute(): Uri = Uri.parse("studioapp://studio.example/profile")
}
