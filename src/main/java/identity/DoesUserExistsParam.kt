/*
 * Wraps a single email string as a parameter object that is compared by value.
 */
package identity

data class DoesUserExistsParam(val email: String)
