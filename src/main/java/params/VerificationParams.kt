package params

/** Body of the identity server's verification e-mail request: the user's [email] at the brand's site [siteID]. */
data class VerificationParams(val email: String, val siteID: Long)
