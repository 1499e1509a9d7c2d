package com.weldaza.fma.feature.profile.domain

/** Whose profile is edited: the signed-in user's own ([CUSTODIAN]) or a family member's they act for. */
enum class ProfileType {
    CUSTODIAN,
    DEPENDENT,
}
