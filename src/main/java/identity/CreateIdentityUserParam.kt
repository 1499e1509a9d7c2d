/*
 * Carries the fields for creating an identity user; address fields and dependents default to null
 * or empty.
 */
package identity

data class CreateIdentityUserParam(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val countryCode: String?,
    val streetAddress: String? = null,
    val region: String? = null,
    val locality: String? = null,
    val dependentUsers: List<DependentIdentityUser> = emptyList()
) {

    /**
     * Dependent names are mutable vars.
     */
    data class DependentIdentityUser(
        var firstName: String,
        var lastName: String
    )
}
