package com.weldaza.fma.feature.profile.domain

/** Whether a client has agreed to the studio's liability waiver. */
enum class LiabilityWaiverAgreementState {
    YES,
    NO;

    val isAgreed: Boolean get() = this == YES
}

fun Boolean.toLiabilityWaiverAgreementState() = if (this) LiabilityWaiverAgreementState.YES else LiabilityWaiverAgreementState.NO
