package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileField

/** Checks one field of the client profile form; gives the kind of error, or null when the field is valid. */
fun interface ProfileFieldValidator<in T> {
    suspend fun validate(field: ProfileField<T>, mode: ValidationMode): ProfileEditorValidator.Marker?

    /** [STRICT] checks every field (on save); [LENIENT] only the ones the user changed (while typing). */
    enum class ValidationMode { STRICT, LENIENT }
}
