package identity

/**
 * Which related users to load: [Default] is the signed-in user's related users, fetched from the server.
 */
sealed class RelatedIdentityParams {
    object Default : RelatedIdentityParams()
}
