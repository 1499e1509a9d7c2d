/*
 * Lists sign-up failures, where invalid fields carry their password errors.
 */
package app.auth.model

sealed class SignUpError {

    object UnspecifiedError : SignUpError()

    data class InvalidFieldsError(
        val invalidParameters: List<PasswordError>
    ) : SignUpError()

    object ServerError2 : SignUpError()
}
