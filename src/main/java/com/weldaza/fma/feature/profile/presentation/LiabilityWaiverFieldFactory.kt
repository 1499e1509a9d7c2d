package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState

object LiabilityWaiverFieldFactory {
    /** The waiver check box: agreed once agreed; may be ticked in the app only while [isWaiverEditable]. */
    fun create(
        field: ProfileField<LiabilityWaiverAgreementState>,
        isWaiverEditable: Boolean,
        requiredError: (ProfileEditorValidator.Marker) -> String,
    ) = LiabilityWaiverField(
        isChecked = field.value.isAgreed,
        isVisible = isWaiverEditable || field.value.isAgreed,
        isEnabled = isWaiverEditable && !field.value.isAgreed,
        error = field.error?.let(requiredError),
    )
}
