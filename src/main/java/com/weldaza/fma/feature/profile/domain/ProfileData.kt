package com.weldaza.fma.feature.profile.domain

/** The profile header's figures: the user's visits to the studio's classes, when the studio shows that count. */
data class ProfileData(val visitCount: Int?)
