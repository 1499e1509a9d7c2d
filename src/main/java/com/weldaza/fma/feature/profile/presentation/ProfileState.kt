package com.weldaza.fma.feature.profile.presentation

/** A signed-in user's name, picture and e-mail as the profile headers show them. */
data class ProfileState(
    val displayName: String,
    val fullName: String,
    val profileImageUrl: String?,
    val firstName: String,
    val lastName: String,
    val email: String?,
)
