package params3

/** The e-mail address to send the verification e-mail to again. */
data class RequestVerificationEmailParam(val email: String)
