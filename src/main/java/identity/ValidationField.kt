/*
 * Closed set of single form fields, each wrapping its raw value, so a when over them can be
 * exhaustive.
 */
package identity

sealed class ValidationField {

    data class Email(val email: String) : ValidationField()
    data class Password(val password: String) : ValidationField()
    data class FirstName(val name: String) : ValidationField()
    data class LastName(val name: String) : ValidationField()
    data class Country(val country: String?) : ValidationField()
}
