package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import java.time.Clock
import java.time.LocalDate

/** Why a birth date is refused: missing though required, in the future, or outside the years the user may be. */
sealed class DateFieldError : ProfileEditorValidator.Marker {
    object Missing : DateFieldError()
    object InFuture : DateFieldError()
    object OutOfRange : DateFieldError()
}

/**
 * Checks a birth date: required when [isRequired] says so (an unknown date is [LocalDate.MAX]), in the past, and
 * giving an age from [minimumAge] to [maximumAge] years.
 */
class DateValidator(
    private val isRequired: suspend () -> Boolean,
    private val minimumAge: Long,
    private val maximumAge: Long = 120,
    private val clock: Clock = Clock.systemDefaultZone(),
) : ProfileFieldValidator<LocalDate?> {

    override suspend fun validate(
        field: ProfileField<LocalDate?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): ProfileEditorValidator.Marker? {
        if (mode == ProfileFieldValidator.ValidationMode.LENIENT && !field.isEdited) return null
        val date = field.value?.takeIf { it != LocalDate.MAX }
            ?: return DateFieldError.Missing.takeIf { isRequired() }
        val today = LocalDate.now(clock)
        return when {
            date.isAfter(today) -> DateFieldError.InFuture
            date.isAfter(today.minusYears(minimumAge)) || date.isBefore(today.minusYears(maximumAge)) -> DateFieldError.OutOfRange
            else -> null
        }
    }
}
