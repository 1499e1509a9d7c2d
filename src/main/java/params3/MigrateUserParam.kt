/*
 * Holds the account fields for a user migration; all five are required strings.
 */
package params3

data class MigrateUserParam(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val countryCode: String
)
