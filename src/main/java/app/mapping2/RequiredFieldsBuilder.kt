/*
 * Accumulates required-field flags by replacing an immutable RequiredFields with a copy on each
 * call. Each setter returns the builder so calls chain, and build hands back the current value.
 */
package app.mapping2

import app.model.RequiredFields

/** Collects the fields a studio names as required into [RequiredFields]. */
internal class RequiredFieldsBuilder {
    /**
     * Starts with every flag false, so a field never passed to a setter stays not required;
     * pronouns has no setter here.
     */
    private var fields = RequiredFields()

    fun withCity(required: Boolean) = apply { fields = fields.copy(city = required) }
    fun withMiddleName(required: Boolean) = apply { fields = fields.copy(middleName = required) }
    fun withAddressLine1(required: Boolean) = apply { fields = fields.copy(addressLine1 = required) }
    fun withState(required: Boolean) = apply { fields = fields.copy(stateProvince = required) }
    fun withPostalCode(required: Boolean) = apply { fields = fields.copy(postalCode = required) }
    fun withBirthDate(required: Boolean) = apply { fields = fields.copy(birthDate = required) }
    /**
     * withIsMale sets the gender flag, and withState the stateProvince flag.
     */
    fun withIsMale(required: Boolean) = apply { fields = fields.copy(gender = required) }
    fun withReferredBy(required: Boolean) = apply { fields = fields.copy(referredBy = required) }
    fun withHomePhone(required: Boolean) = apply { fields = fields.copy(homePhone = required) }
    fun withWorkPhone(required: Boolean) = apply { fields = fields.copy(workPhone = required) }
    fun withMobilePhone(required: Boolean) = apply { fields = fields.copy(mobilePhone = required) }
    fun withEmergContact(required: Boolean) = apply { fields = fields.copy(emergencyContact = required) }

    fun build(): RequiredFields = fields
}
