package app.identity.mapping

import app.auth.model.PasswordError
import app.auth.model.SignUpError
import com.weldaza.fma.core.data.remote.model.Problem

/**
 * Maps a [Problem] error into its corresponding domain validation error.
 *
 * This function translates problems like "conflict" and "invalid-parameter" into specific domain errors,
 * and extracts field-level validation errors when available.
 */
fun Problem.toDomainError(): SignUpError = when {
    type == "conflict" -> SignUpError.UnspecifiedError
    type == "invalid-parameter" -> {
        val errors = invalidParameters?.map { param ->
            param.toValidationError()
        } ?: listOf(PasswordError.UnknownError(detail ?: ""))
        SignUpError.InvalidFieldsError(errors)
    }
    else -> SignUpError.ServerError2
}
