package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileField

/**
 * Refuses an empty field ([isEmpty]) that [isRequired] says the studio requires. In the lenient mode a field the user
 * did not change passes.
 */
class RequiredFieldValidator<T>(
    private val isRequired: suspend () -> Boolean,
    private val isEmpty: (T) -> Boolean,
) : ProfileFieldValidator<T> {

    override suspend fun validate(
        field: ProfileField<T>,
        mode: ProfileFieldValidator.ValidationMode,
    ): ProfileEditorValidator.Marker? {
        if (mode == ProfileFieldValidator.ValidationMode.LENIENT && !field.isEdited) return null
        return ProfileEditorValidator.EmptyMarker.takeIf { isEmpty(field.value) && isRequired() }
    }
}
