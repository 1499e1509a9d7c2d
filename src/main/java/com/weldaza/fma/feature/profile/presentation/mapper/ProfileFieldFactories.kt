/*
 * Turns ProfileField values into the view models of the profile form and the header of the profile
 * screen. Each factory reads a field's value and its validation marker through error, and it turns
 * a marker into text only through a callback from the caller. The gender, referral, country and
 * state dropdowns share one private helper. That helper sets the selection, the shown text,
 * visibility and whether the field is enabled. The four dropdowns differ in which options they
 * offer, when they are visible and what text stands for no choice.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import androidx.annotation.ColorInt
import app.model.AutoCompleteItem
import app.model.CountryEntity
import app.model.ReferralOption
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.BirthdayField
import com.weldaza.fma.feature.profile.presentation.DateFieldError
import com.weldaza.fma.feature.profile.presentation.DropdownFieldState
import com.weldaza.fma.feature.profile.presentation.OptInField
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileField
import com.weldaza.fma.feature.profile.presentation.ProfileSummaryState
import com.weldaza.fma.feature.profile.presentation.TextField
import com.weldaza.fma.feature.profile.presentation.error
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import model.GenderOption

/**
 * Turns a validation marker into the message shown under a field.
 */
private typealias ErrorText = (ProfileEditorValidator.Marker) -> String

/** A text field, shown when the studio requires it. */
fun createTextField(field: ProfileField<String>, required: Boolean, requiredError: ErrorText) =
    TextField(field.value, isVisible = required, isEnabled = true, error = field.error?.let(requiredError))

/**
 * The opt-in box is always visible and enabled, whatever the studio requires.
 */
fun createOptInField(field: ProfileField<Boolean>, requiredError: ErrorText) =
    OptInField(field.value, isVisible = true, isEnabled = true, error = field.error?.let(requiredError))

fun createBirthdayField(
    field: ProfileField<LocalDate?>,
    required: Boolean,
    dateFormatterPattern: DateTimeFormatter,
    minDate: LocalDate,
    maxDate: LocalDate,
    requiredError: ErrorText,
    dateError: (DateFieldError) -> String,
): BirthdayField {
    // LocalDate.MAX stands for an unknown date, as in DateValidator, so it is shown as no date
    // with empty text.
    val date = field.value?.takeIf { it != LocalDate.MAX }
    // Missing uses the required-field text and the other date errors use dateError. A marker from
    // any other validator falls back to requiredError.
    val error = when (val marker = field.error) {
        null -> null
        DateFieldError.Missing -> requiredError(marker)
        is DateFieldError -> dateError(marker)
        else -> requiredError(marker)
    }
    return BirthdayField(date, date?.format(dateFormatterPattern).orEmpty(), minDate, maxDate, required, true, error)
}

/**
 * The shown text is the selection's toString, or emptyText when nothing is selected. The field is
 * disabled when there are no options to pick from.
 */
private fun <T> dropdown(
    field: ProfileField<T?>,
    visible: Boolean,
    options: List<T>,
    emptyText: String,
    requiredError: ErrorText,
) = DropdownFieldState(
    selected = field.value,
    text = field.value?.toString() ?: emptyText,
    options = options,
    isVisible = visible,
    isEnabled = options.isNotEmpty(),
    error = field.error?.let(requiredError),
)

object DropdownField {
    // Only active options are offered. A required field shows no placeholder, while an optional
    // one shows notApplicableLabel. For example, required = false with two of three options active
    // gives two options and the label as text, and the field is hidden.
    fun create(
        field: ProfileField<GenderOption?>,
        required: Boolean,
        allOptions: List<GenderOption>,
        notApplicableLabel: String,
        requiredError: ErrorText,
    ) = dropdown(field, required, allOptions.filter { it.isActive }, notApplicableLabel.takeIf { !required }.orEmpty(), requiredError)
}

object ReferralField {
    /**
     * Visible only when required; with nothing chosen its text is empty.
     */
    fun create(field: ProfileField<ReferralOption?>, required: Boolean, allOptions: List<ReferralOption>, requiredError: ErrorText) =
        dropdown(field, required, allOptions, "", requiredError)
}

object CountryField {
    /**
     * Always visible. It is enabled only when the country may be edited and options exist, which
     * overrides the helper's own check.
     */
    fun create(field: ProfileField<CountryEntity?>, isCountryEditable: Boolean, allOptions: List<CountryEntity>, requiredError: ErrorText) =
        dropdown(field, true, allOptions, "", requiredError).copy(isEnabled = isCountryEditable && allOptions.isNotEmpty())
}

object StateField {
    /**
     * notApplicableLabel shows only when the country has no provinces, so an empty list reads as
     * not applicable rather than blank.
     */
    fun create(
        field: ProfileField<AutoCompleteItem?>,
        required: Boolean,
        allOptions: List<AutoCompleteItem>,
        notApplicableLabel: String,
        requiredError: ErrorText,
    ) = dropdown(field, required, allOptions, notApplicableLabel.takeIf { allOptions.isEmpty() }.orEmpty(), requiredError)
}

object ProfileSummaryFactory {
    /** The header: the user's name, or [emptyFullName] in [emptyFullNameColor] when it is not known. */
    fun create(
        userIdentityInfo: ConnectUserProfileInfo,
        emptyFullName: String,
        @ColorInt emptyFullNameColor: Int,
        @ColorInt fullNameColor: Int,
    ): ProfileSummaryState {
        // A null or blank display name counts as unknown.
        val name = userIdentityInfo.displayName?.takeIf { it.isNotBlank() }
        // The placeholder is the upper-cased first letter of each space-separated word, so "ann
        // lee" gives "AL". Empty parts from doubled spaces add nothing. Photo and e-mail are never
        // filled here.
        return ProfileSummaryState(
            photoUrl = null,
            photoPlaceholder = name?.split(' ')?.mapNotNull { it.firstOrNull()?.uppercase() }?.joinToString("").orEmpty(),
            name = name ?: emptyFullName,
            nameColor = if (name == null) emptyFullNameColor else fullNameColor,
            emailVisible = false,
            email = null,
        )
    }
}

object ProfileViewMapper {
    /**
     * Forwards to ProfileSummaryFactory.create with the same arguments.
     */
    fun map(userIdentity: ConnectUserProfileInfo, emptyFullName: String, emptyFullNameColor: Int, fullNameColor: Int) =
        ProfileSummaryFactory.create(userIdentity, emptyFullName, emptyFullNameColor, fullNameColor)
}
