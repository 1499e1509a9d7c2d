/*
 * Runs each field of a subscriber client profile editor state through its own injected validator
 * and builds a new state from the results. validateAll is the entry point. validateInternal calls
 * the generic validate helper once per field, and each call pairs the field's current value with
 * its validator's outcome in a ProfileField.Validated. The state/province check is the exception:
 * validateProvince gives its validator the country value together with the province value, so that
 * result depends on both fields. The same validation mode reaches every validator, and the profile
 * type only decides which birthdate validator runs.
 */
package com.weldaza.fma.feature.profile.presentation

import app.model.AutoCompleteItem
import app.model.CountryEntity
import model.GenderOption
import app.model.ReferralOption
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.ProfileType
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * Holds one validator per editable field except pronouns. The two DateValidator instances are
 * alternatives, and only one of them runs on each pass.
 */
class ProfileEditorValidator(
    private val liabilityWaiverValidator: ProfileFieldValidator<LiabilityWaiverAgreementState>,
    //Phone
    private val cellPhoneValidator: ProfileFieldValidator<String>,
    private val workPhoneValidator: ProfileFieldValidator<String>,
    private val homePhoneValidator: ProfileFieldValidator<String>,
    //Address
    private val countryValidator: ProfileFieldValidator<CountryEntity?>,
    private val addressValidator: ProfileFieldValidator<String>,
    private val cityValidator: ProfileFieldValidator<String>,
    private val stateValidator: ProfileFieldValidator<Pair<CountryEntity?, AutoCompleteItem?>>,
    private val zipValidator: ProfileFieldValidator<String>,
    //Emergency Contact
    private val emergencyContactNameValidator: ProfileFieldValidator<String>,
    private val emergencyContactRelationshipValidator: ProfileFieldValidator<String>,
    private val emergencyContactPhoneValidator: ProfileFieldValidator<String>,
    private val emergencyContactEmailValidator: ProfileFieldValidator<String>,
    //Misc
    private val genderValidator: ProfileFieldValidator<GenderOption?>,
    private val referredByValidator: ProfileFieldValidator<ReferralOption?>,
    //Names
    private val firstNameValidator: ProfileFieldValidator<String>,
    private val middleNameValidator: ProfileFieldValidator<String>,
    private val lastNameValidator: ProfileFieldValidator<String>,
    private val emailOptInValidator: ProfileFieldValidator<Boolean>,
    //Birthdate
    private val custodianBirthdateValidator: DateValidator,
    private val dependentBirthdateValidator: DateValidator,
) {

    // Adds nothing to validateInternal, so callers get a new state in which each validated field
    // keeps its value and gains its validator's result under the given mode.
    suspend fun validateAll(
        state: SubscriberClientProfileEditorState,
        validationMode: ProfileFieldValidator.ValidationMode,
        profileType: ProfileType
    ): SubscriberClientProfileEditorState {
        return validateInternal(state, validationMode, profileType)
    }

    // The validator receives the whole field rather than only its value, while the value itself
    // goes into the Validated result unchanged.
    private suspend fun <T> validate(
        field: ProfileField<T>,
        validator: ProfileFieldValidator<T>,
        mode: ProfileFieldValidator.ValidationMode
    ) = ProfileField.Validated(field.value, validator.validate(field, mode))

    object EmptyMarker : Marker

    sealed interface Marker

    private suspend fun validateInternal(
        state: SubscriberClientProfileEditorState,
        mode: ProfileFieldValidator.ValidationMode,
        profileType: ProfileType
    ): SubscriberClientProfileEditorState {
        // The validators are awaited one after another in this order, so each suspend call
        // finishes before the next field starts. An exception from any validator ends the whole
        // pass, and no partial state is returned.
        val liabilityAgreement = validate(state.liabilityWaiver, liabilityWaiverValidator, mode)
        val cellPhone = validate(state.mobilePhone, cellPhoneValidator, mode)
        val workPhone = validate(state.workPhone, workPhoneValidator, mode)
        val homePhone = validate(state.homePhone, homePhoneValidator, mode)
        val country = validate(state.country, countryValidator, mode)
        val address = validate(state.addressLine1, addressValidator, mode)
        val city = validate(state.city, cityValidator, mode)
        // Province goes through validateProvince instead of validate because its validator takes a
        // country/province pair rather than the province field alone.
        val province = validateProvince(state, mode)
        val zip = validate(state.postalCode, zipValidator, mode)
        val emergencyName = validate(state.emergencyContactName, emergencyContactNameValidator, mode)
        val emergencyRelationship = validate(state.emergencyContactRelationship, emergencyContactRelationshipValidator, mode)
        val emergencyContactPhone = validate(state.emergencyContactPhone, emergencyContactPhoneValidator, mode)
        val emergencyContactEmail = validate(state.emergencyContactEmail, emergencyContactEmailValidator, mode)
        val birthdate = validate(
            field = state.birthDate,
            validator =
                when (profileType) {
                    // Only CUSTODIAN gets the custodian date validator; every other ProfileType
                    // value falls into the else branch and gets the dependent rules.
                    ProfileType.CUSTODIAN -> custodianBirthdateValidator
                    else -> dependentBirthdateValidator
                },
            mode = mode
        )
        val gender = validate(state.gender, genderValidator, mode)
        val referredBy = validate(state.referredBy, referredByValidator, mode)
        val firstName = validate(state.firstName, firstNameValidator, mode)
        val middleName = validate(state.middleName, middleNameValidator, mode)
        val lastName = validate(state.lastName, lastNameValidator, mode)
        val emailOptIn = validate(state.emailOptIn, emailOptInValidator, mode)

        // Every field except pronouns is replaced by its validated form. Pronouns has no validator
        // here and is passed through as it came in.
        return SubscriberClientProfileEditorState(
            liabilityWaiver = liabilityAgreement,
            mobilePhone = cellPhone,
            workPhone = workPhone,
            homePhone = homePhone,
            country = country,
            addressLine1 = address,
            city = city,
            stateProvince = province,
            postalCode = zip,
            emergencyContactName = emergencyName,
            emergencyContactRelationship = emergencyRelationship,
            emergencyContactPhone = emergencyContactPhone,
            emergencyContactEmail = emergencyContactEmail,
            birthDate = birthdate,
            gender = gender,
            referredBy = referredBy,
            firstName = firstName,
            middleName = middleName,
            lastName = lastName,
            emailOptIn = emailOptIn,
            pronouns = state.pronouns,
        )
    }

    // The state is validated together with the selected country
    private suspend fun validateProvince(
        state: SubscriberClientProfileEditorState,
        mode: ProfileFieldValidator.ValidationMode
    ): ProfileField.Validated<AutoCompleteItem?> {
        // The country comes from the incoming state, not from the country validated just before,
        // so a country error does not stop the province check. For example, a province the user
        // has edited is sent as Entry((country, province), true), with the edited flag taken from
        // the province field and never from the country.
        val field = ProfileField.Entry(state.country.value to state.stateProvince.value, state.stateProvince.isEdited)
        val result = stateValidator.validate(field, mode)
        // The result is reattached to the province value alone, so the stored field stays typed as
        // AutoCompleteItem? even though validation saw the pair.
        return ProfileField.Validated(state.stateProvince.value, result)
    }
}
