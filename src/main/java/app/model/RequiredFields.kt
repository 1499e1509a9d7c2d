package app.model

/** The client profile fields a studio requires (RequiredFieldsBuilder makes them from the studio's list). */
data class RequiredFields(
    val city: Boolean = false,
    val middleName: Boolean = false,
    val addressLine1: Boolean = false,
    val stateProvince: Boolean = false,
    val postalCode: Boolean = false,
    val birthDate: Boolean = false,
    val gender: Boolean = false,
    val referredBy: Boolean = false,
    val homePhone: Boolean = false,
    val workPhone: Boolean = false,
    val mobilePhone: Boolean = false,
    val emergencyContact: Boolean = false,
    val pronouns: Boolean = false,
) {
    val genderRequired: Boolean get() = gender
    val referralRequired: Boolean get() = referredBy
    val stateRequired: Boolean get() = stateProvince
    val isGenderEnabled: Boolean get() = gender

    fun isRegionRequired(): Boolean = stateProvince

    /**
     * Whether a profile can be saved as these fields stand: the studio's list names no field the form lacks. The form
     * shows, keeps and sends no middle name.
     */
    fun isComplete(): Boolean = !middleName
}
