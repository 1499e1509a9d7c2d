/*
 * Holds the client profile form as an immutable snapshot: each update method returns a copy whose
 * changed fields become edited Entry values, which drops any validation result they carried. The
 * fields list feeds errorType, validationState and isStale, and is rebuilt from the current fields
 * each time it is read. validationState is INVALID when firstInvalidField has been set or any
 * Validated field carries a marker. It is VALID once some field has been validated with no error,
 * and NOT_VALIDATED otherwise. withPending lays another state's changes over this one through
 * mergeWithPending, then keeps this state's e-mail opt-in unless the pending one was edited.
 */
package com.weldaza.fma.feature.profile.presentation

import app.model.AutoCompleteItem
import app.model.CountryEntity
import app.model.ReferralOption
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.mapper.mergeWithPending
import java.time.LocalDate
import model.GenderOption

/**
 * The client profile form: each field as loaded, edited or validated. [firstInvalidField] is [ProfileField.Valid]
 * unless the form was found incomplete as a whole.
 */
data class SubscriberClientProfileEditorState(
    val liabilityWaiver: ProfileField<LiabilityWaiverAgreementState> = ProfileField.Entry(LiabilityWaiverAgreementState.NO),
    val addressLine1: ProfileField<String> = ProfileField.Entry(""),
    val birthDate: ProfileField<LocalDate?> = ProfileField.Entry(null),
    val postalCode: ProfileField<String> = ProfileField.Entry(""),
    val city: ProfileField<String> = ProfileField.Entry(""),
    val country: ProfileField<CountryEntity?> = ProfileField.Entry(null),
    val emergencyContactEmail: ProfileField<String> = ProfileField.Entry(""),
    val emergencyContactName: ProfileField<String> = ProfileField.Entry(""),
    val emergencyContactPhone: ProfileField<String> = ProfileField.Entry(""),
    val emergencyContactRelationship: ProfileField<String> = ProfileField.Entry(""),
    val firstName: ProfileField<String> = ProfileField.Entry(""),
    val gender: ProfileField<GenderOption?> = ProfileField.Entry(null),
    val homePhone: ProfileField<String> = ProfileField.Entry(""),
    val mobilePhone: ProfileField<String> = ProfileField.Entry(""),
    val referredBy: ProfileField<ReferralOption?> = ProfileField.Entry(null),
    val stateProvince: ProfileField<AutoCompleteItem?> = ProfileField.Entry(null),
    val emailOptIn: ProfileField<Boolean> = ProfileField.Entry(false),
    val workPhone: ProfileField<String> = ProfileField.Entry(""),
    val lastName: ProfileField<String> = ProfileField.Entry(""),
    val pronouns: ProfileField<String> = ProfileField.Entry(""),
    val middleName: ProfileField<String> = ProfileField.Entry(""),
    val firstInvalidField: ProfileField<*> = ProfileField.Valid,
) {
    // NOT_VALIDATED means no field has been validated yet and the form has not been marked
    // incomplete.
    enum class ValidationState { NOT_VALIDATED, VALID, INVALID }

    // A field left out of this list is ignored by errorType, validationState and isStale. The
    // order decides which field's error errorType reports first.
    private val fields: List<ProfileField<*>>
        get() = listOf(
            liabilityWaiver, addressLine1, birthDate, postalCode, city, country, emergencyContactEmail,
            emergencyContactName, emergencyContactPhone, emergencyContactRelationship, firstName, gender, homePhone,
            mobilePhone, referredBy, stateProvince, emailOptIn, workPhone, lastName, pronouns, middleName,
        )

    /** The error of the first invalid field; null when there is none. */
    val errorType: ProfileEditorValidator.Marker?
        get() = fields.firstNotNullOfOrNull { it.error }

    val validationState: ValidationState
        get() = when {
            // This is checked first, so a form marked incomplete stays INVALID even when every
            // field passed. For example, firstInvalidField = Invalid(...) with every field
            // Validated(result = null) still gives INVALID.
            firstInvalidField !is ProfileField.Valid || errorType != null -> ValidationState.INVALID
            // This is reached only when there is no error. One Validated field with a null result
            // is enough for VALID, even while the rest are still plain Entry values.
            fields.any { it is ProfileField.Validated<*> } -> ValidationState.VALID
            else -> ValidationState.NOT_VALIDATED
        }

    /** True while the user has changed nothing: the form should be taken again from the profile. */
    fun isStale(): Boolean = fields.none { it.isEdited }

    /** This state with the [pending] changes; the e-mail opt-in is the user's where they changed it, else this state's. */
    fun withPending(pending: SubscriberClientProfileEditorState) =
        mergeWithPending(pending).copy(emailOptIn = pending.emailOptIn.takeIf { it.isEdited } ?: emailOptIn)

    // Null text is stored as an empty string, so text fields never hold null. The new Entry has no
    // error, because error reads only Validated fields.
    fun updateAddress(value: String?) = copy(addressLine1 = edited(value.orEmpty()))
    fun updateBirthDate(value: LocalDate) = copy(birthDate = edited(value))
    fun updateCellPhone(value: String?) = copy(mobilePhone = edited(value.orEmpty()))
    fun updateCity(value: String?) = copy(city = edited(value.orEmpty()))
    // A new country also resets the province to null, marked as edited, since provinces belong to
    // a country. This happens even when the same country is picked again.
    fun updateCountry(value: CountryEntity?) = copy(country = edited(value), stateProvince = edited(null))
    fun updateEmailOptIn(value: Boolean) = copy(emailOptIn = edited(value))
    fun updateEmergencyEmail(value: String?) = copy(emergencyContactEmail = edited(value.orEmpty()))
    fun updateEmergencyName(value: String?) = copy(emergencyContactName = edited(value.orEmpty()))
    fun updateEmergencyPhone(value: String?) = copy(emergencyContactPhone = edited(value.orEmpty()))
    fun updateEmergencyRelationship(value: String?) = copy(emergencyContactRelationship = edited(value.orEmpty()))
    // First and last name take a non-null String, unlike the other text setters, and store it as
    // given.
    fun updateFirstName(value: String) = copy(firstName = edited(value))
    fun updateGender(value: GenderOption?) = copy(gender = edited(value))
    fun updateHomePhone(value: String?) = copy(homePhone = edited(value.orEmpty()))
    fun updateLastName(value: String) = copy(lastName = edited(value))
    fun updateLiabilityWaiverAgreement(value: LiabilityWaiverAgreementState) = copy(liabilityWaiver = edited(value))
    fun updateMiddleName(value: String?) = copy(middleName = edited(value.orEmpty()))
    fun updateProvince(value: AutoCompleteItem?) = copy(stateProvince = edited(value))
    fun updateReferralType(value: ReferralOption?) = copy(referredBy = edited(value))
    fun updateWorkPhone(value: String?) = copy(workPhone = edited(value.orEmpty()))
    fun updateZip(value: String?) = copy(postalCode = edited(value.orEmpty()))

    // Every update goes through here, so any updated field counts as edited. That makes isStale
    // false, and it lets withPending take the user's opt-in.
    private fun <T> edited(value: T): ProfileField<T> = ProfileField.Entry(value, isEdited = true)
}
