package com.weldaza.fma.feature.profile.presentation

import app.model.AutoCompleteItem
import app.model.CountryEntity
import app.model.ReferralOption
import java.time.LocalDate
import model.GenderOption

/** The edit profile form: each field as shown, and whether its sections are shown. */
data class ProfileFormState(
    val genderField: DropdownFieldState<GenderOption>,
    val referralField: DropdownFieldState<ReferralOption>,
    val countryField: DropdownFieldState<CountryEntity>,
    val stateField: DropdownFieldState<AutoCompleteItem>,
    val birthdayField: BirthdayField,
    val liabilityWaiverField: LiabilityWaiverField,
    val emailOptInField: OptInField,
    val postalCodeField: TextField,
    val workPhoneField: TextField,
    val homePhoneField: TextField,
    val addressLine1Field: TextField,
    val cityField: TextField,
    val pronounsField: TextField,
    val emergencyContactNameField: TextField,
    val emergencyContactRelationshipField: TextField,
    val emergencyContactPhoneField: TextField,
    val emergencyContactEmailField: TextField,
    val mobilePhoneField: TextField,
    val emergencyContactRequired: Boolean,
    val personalInfoRequired: Boolean,
    val middleNameField: TextField = TextField("", isVisible = false, isEnabled = false, error = null),
)

/** A text field: shown when the studio asks for it. */
data class TextField(val value: String, val isVisible: Boolean, val isEnabled: Boolean, val error: String?)

/** A check box (e-mail opt-in). */
data class OptInField(val isChecked: Boolean, val isVisible: Boolean, val isEnabled: Boolean, val error: String?)

/** The liability waiver check box: shown when the studio has a waiver, enabled when it may be signed in the app. */
data class LiabilityWaiverField(val isChecked: Boolean, val isVisible: Boolean, val isEnabled: Boolean, val error: String?)

/** A choice among [options]: [selected] shown as [text]. */
data class DropdownFieldState<T>(
    val selected: T?,
    val text: String,
    val options: List<T>,
    val isVisible: Boolean,
    val isEnabled: Boolean,
    val error: String?,
)

/** The birthday field: [text] is the date as shown; the picker offers [minDate] to [maxDate]. */
data class BirthdayField(
    val date: LocalDate?,
    val text: String,
    val minDate: LocalDate,
    val maxDate: LocalDate,
    val visible: Boolean,
    val enabled: Boolean,
    val error: String?,
)
