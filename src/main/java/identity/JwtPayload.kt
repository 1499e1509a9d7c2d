package identity

/** The registered claims of a JSON web token's payload. */
interface JwtPayload {
    val issuer: String
    val subject: String
    val audience: List<String>
    val expiresAt: String
    val notBefore: String
    val issuedAt: String?
    val id: String?
}
