/*
 * Extension functions on the profile editor state. mergeWithPending folds a pending edit state
 * into the current one field by field, handing every field except the liability waiver to
 * preferredOrFallback. toSubscriberClientProfile flattens the state into the API profile, with
 * identity fields taken from the connect user. toPresentation turns each field into a form field
 * through a factory, builds the name summary, and wraps both in a Valid or Invalid view state
 * depending on the state's validationState.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.DateFieldError
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverFieldFactory
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileErrorState
import com.weldaza.fma.feature.profile.presentation.ProfileField
import com.weldaza.fma.feature.profile.presentation.ProfileFormState
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

import app.model.AutoCompleteItem
import app.model.ConnectUserProfile
import app.model.CountryEntity
import model.GenderOption
import app.model.LiabilityWaiverEntity
import app.model.ReferralOption
import app.model.RequiredFields
import app.model.SiteId
import app.model.SubscriberClientProfile

import params.GetEditSubscriberClientProfileViewParam

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Merges pending edits into this state. A pending field is used when its predicate accepts it,
 * otherwise the field of this state is kept.
 */
fun SubscriberClientProfileEditorState.mergeWithPending(
    pending: SubscriberClientProfileEditorState,
): SubscriberClientProfileEditorState {
    // Returns a new state with pending as the preferred side and this as the fallback. By default
    // a pending field wins only when isEdited. emailOptIn also takes an unedited pending value of
    // true, so an unedited pending false keeps the current value. lastName also takes an unedited
    // pending value that is non-empty, so an unedited empty pending name keeps the current one.
    return SubscriberClientProfileEditorState(
        liabilityWaiver = when {
            // The waiver is chosen in this order: an edited pending waiver always wins; otherwise
            // a current value of YES is kept; in every other case the pending waiver is used even
            // though it is unedited. For example, current NO with an unedited pending waiver
            // yields the pending waiver.
            pending.liabilityWaiver.isEdited -> pending.liabilityWaiver
            // This branch stops an unedited pending waiver from replacing an agreement already
            // recorded in the current state.
            liabilityWaiver.value == LiabilityWaiverAgreementState.YES -> liabilityWaiver
            else -> pending.liabilityWaiver
        },
        addressLine1 = preferredOrFallback(pending, this, { it.addressLine1 }),
        birthDate = preferredOrFallback(pending, this, { it.birthDate }),
        postalCode = preferredOrFallback(pending, this, { it.postalCode }),
        city = preferredOrFallback(pending, this, { it.city }),
        country = preferredOrFallback(pending, this, { it.country }),
        emergencyContactEmail = preferredOrFallback(pending, this, { it.emergencyContactEmail }),
        emergencyContactName = preferredOrFallback(pending, this, { it.emergencyContactName }),
        emergencyContactPhone = preferredOrFallback(pending, this, { it.emergencyContactPhone }),
        emergencyContactRelationship = preferredOrFallback(pending, this, { it.emergencyContactRelationship }),
        firstName = preferredOrFallback(pending, this, { it.firstName }),
        gender = preferredOrFallback(pending, this, { it.gender }),
        homePhone = preferredOrFallback(pending, this, { it.homePhone }),
        mobilePhone = preferredOrFallback(pending, this, { it.mobilePhone }),
        referredBy = preferredOrFallback(pending, this, { it.referredBy }),
        stateProvince = preferredOrFallback(pending, this, { it.stateProvince }),
        emailOptIn = preferredOrFallback(pending, this, { it.emailOptIn }, { it.isEdited || it.value == true }),
        workPhone = preferredOrFallback(pending, this, { it.workPhone }),
        lastName = preferredOrFallback(pending, this, { it.lastName }, { it.isEdited || it.value.isNotEmpty() }),
        pronouns = preferredOrFallback(pending, this, { it.pronouns }),
    )
}

/** Selects a field of [preferred] when [takePreferredIf] accepts it, otherwise the same field of [fallback]. */
private fun <D, T : ProfileField<D>> preferredOrFallback(
    preferred: SubscriberClientProfileEditorState,
    fallback: SubscriberClientProfileEditorState,
    selector: (SubscriberClientProfileEditorState) -> T,
    takePreferredIf: (T) -> Boolean = { it.isEdited },
): T {
    // The selector runs on the preferred state first. It runs on the fallback only when the
    // predicate rejects the preferred field.
    val preferredField = selector(preferred)
    // The field is returned whole, edit flag included, so the merged state records which side the
    // value came from.
    return if (takePreferredIf(preferredField)) preferredField else selector(fallback)
}

/**
 * Converts the editor state into the profile sent to the API.
 *
 * User id, email, first name and last name are taken from the connect user.
 */
fun SubscriberClientProfileEditorState.toSubscriberClientProfile(
    fromConnectUser: ConnectUserProfile,
    siteId: SiteId,
): SubscriberClientProfile {
    // Arguments are positional, so their order must match the SubscriberClientProfile constructor.
    // Swapping two of the many String slots would still compile. Nullable text becomes an empty
    // string through orEmpty, while birthDate and emailOptIn pass through unchanged. Country is
    // sent as its code, and the gender, referral and state dropdowns send the value of the
    // selected option. One slot is the constant false. The slot after it is true only when the
    // gender value equals "male" ignoring case, so a null gender gives false.
    return SubscriberClientProfile(
        fromConnectUser.identityUserId,
        siteId,
        addressLine1.value.orEmpty(),
        birthDate.value,
        city.value.orEmpty(),
        country.value?.code.orEmpty(),
        fromConnectUser.username,
        emailOptIn.value,
        emergencyContactEmail.value.orEmpty(),
        emergencyContactName.value.orEmpty(),
        emergencyContactPhone.value.orEmpty(),
        emergencyContactRelationship.value.orEmpty(),
        fromConnectUser.firstName,
        gender.value?.value.orEmpty(),
        homePhone.value.orEmpty(),
        false,
        gender.value?.value.equals("male", ignoreCase = true),
        fromConnectUser.lastName,
        liabilityWaiver.value.isAgreed,
        mobilePhone.value.orEmpty(),
        postalCode.value.orEmpty(),
        pronouns.value.orEmpty(),
        referredBy.value?.value.orEmpty(),
        stateProvince.value?.value.orEmpty(),
        workPhone.value.orEmpty(),
    )
}

/**
 * Maps the editor state plus backend configuration into the view state
 * consumed by the profile screens: required flags, dropdown options and
 * the error messages attached to each field.
 */
fun SubscriberClientProfileEditorState.toPresentation(
    params: GetEditSubscriberClientProfileViewParam,
    requiredFields: RequiredFields,
    genderOptions: List<GenderOption>,
    referralOptions: List<ReferralOption>,
    countryList: List<CountryEntity>,
    stateList: List<AutoCompleteItem>,
    userIdentityInfo: ConnectUserProfileInfo,
    liabilityWaiverEntity: LiabilityWaiverEntity,
    birthDateFormatter: DateTimeFormatter = params.birthDateFormatter,
    minDate: LocalDate = params.minBirthDate,
    maxDate: LocalDate = params.maxBirthDate,
    requiredFieldError: (ProfileEditorValidator.Marker) -> String = { params.fieldRequiredErrorMessage },
    dateErrorMapper: (DateFieldError) -> String = { params.dateInvalidErrorMessage },
    countryErrorMapper: (ProfileEditorValidator.Marker) -> String = { params.countryRequiredErrorMessage },
    stateErrorMapper: (ProfileEditorValidator.Marker) -> String = { params.stateRequiredErrorMessage },
): ProfileViewState {
    // Each factory receives its editor field, the matching flag from requiredFields and an error
    // mapper. The default mappers ignore their argument and return one fixed message from params.
    // The country field gets no required flag and is always editable. The four emergency contact
    // fields share the single emergencyContact flag. The waiver is editable only when the waiver
    // entity is both enabled and editable. personalInfoRequired is true when any one of birthDate,
    // mobilePhone, gender or referredBy is required.
    val formState = ProfileFormState(
        genderField = DropdownField.create(
            field = gender,
            required = requiredFields.gender,
            allOptions = genderOptions,
            notApplicableLabel = params.notApplicableText,
            requiredError = requiredFieldError,
        ),
        referralField = ReferralField.create(
            field = referredBy,
            required = requiredFields.referredBy,
            allOptions = referralOptions,
            requiredError = requiredFieldError,
        ),
        countryField = CountryField.create(
            field = country,
            isCountryEditable = true,
            allOptions = countryList,
            requiredError = countryErrorMapper,
        ),
        stateField = StateField.create(
            field = stateProvince,
            required = requiredFields.stateProvince,
            allOptions = stateList,
            notApplicableLabel = params.notApplicableText,
            requiredError = stateErrorMapper,
        ),
        birthdayField = createBirthdayField(
            field = birthDate,
            required = requiredFields.birthDate,
            dateFormatterPattern = birthDateFormatter,
            minDate = minDate,
            maxDate = maxDate,
            requiredError = requiredFieldError,
            dateError = dateErrorMapper,
        ),
        liabilityWaiverField = LiabilityWaiverFieldFactory.create(
            field = liabilityWaiver,
            isWaiverEditable = liabilityWaiverEntity.isEnabled && liabilityWaiverEntity.isEditable,
            requiredError = requiredFieldError,
        ),
        emailOptInField = createOptInField(
            field = emailOptIn,
            requiredError = requiredFieldError,
        ),
        postalCodeField = createTextField(
            field = postalCode,
            required = requiredFields.postalCode,
            requiredError = requiredFieldError,
        ),
        workPhoneField = createTextField(
            field = workPhone,
            required = requiredFields.workPhone,
            requiredError = requiredFieldError,
        ),
        homePhoneField = createTextField(
            field = homePhone,
            required = requiredFields.homePhone,
            requiredError = requiredFieldError,
        ),
        addressLine1Field = createTextField(
            field = addressLine1,
            required = requiredFields.addressLine1,
            requiredError = requiredFieldError,
        ),
        cityField = createTextField(
            field = city,
            required = requiredFields.city,
            requiredError = requiredFieldError,
        ),
        pronounsField = createTextField(
            field = pronouns,
            required = requiredFields.pronouns,
            requiredError = requiredFieldError,
        ),
        emergencyContactNameField = createTextField(
            field = emergencyContactName,
            required = requiredFields.emergencyContact,
            requiredError = requiredFieldError,
        ),
        emergencyContactRelationshipField = createTextField(
            field = emergencyContactRelationship,
            required = requiredFields.emergencyContact,
            requiredError = requiredFieldError,
        ),
        emergencyContactPhoneField = createTextField(
            field = emergencyContactPhone,
            required = requiredFields.emergencyContact,
            requiredError = requiredFieldError,
        ),
        emergencyContactEmailField = createTextField(
            field = emergencyContactEmail,
            required = requiredFields.emergencyContact,
            requiredError = requiredFieldError,
        ),
        mobilePhoneField = createTextField(
            field = mobilePhone,
            required = requiredFields.mobilePhone,
            requiredError = requiredFieldError,
        ),
        emergencyContactRequired = requiredFields.emergencyContact,
        personalInfoRequired = requiredFields.birthDate ||
                requiredFields.mobilePhone ||
                requiredFields.gender ||
                requiredFields.referredBy,
    )
    // The summary depends only on the user identity info and the empty-name text and colours from
    // params, not on the editor fields.
    val summaryState = ProfileSummaryFactory.create(
        userIdentityInfo = userIdentityInfo,
        emptyFullName = params.emptyFullName,
        emptyFullNameColor = params.emptyFullNameColor,
        fullNameColor = params.fullNameColor,
    )

    // Only VALID produces a Valid state; every other validation state produces Invalid. Both carry
    // the same form and summary, so the form is still shown when validation fails.
    return if (validationState == SubscriberClientProfileEditorState.ValidationState.VALID) {
        ProfileViewState.Valid(formState, summaryState)
    } else {
        // Every invalid result here asks for the error popup, and the error type is read from the
        // editor state.
        ProfileViewState.Invalid(
            status = ProfileErrorState(
                shouldShowPopup = true,
                errorType = errorType,
            ),
            formData = formState,
            summaryState = summaryState,
        )
    }
}
