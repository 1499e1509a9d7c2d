/*
 * Stand-in for the maker's com.mindbodyonline.domain.RefreshTokenModel, which cannot be had: the form of a refresh
 * token grant, with only the members the app reads.
 */
package com.mindbodyonline.domain

import app.core.ApiUrls

/**
 * A refresh token grant for [refreshToken], in the scope of the endpoint in use.
 */
class RefreshTokenModel(refreshToken: String?) {
    val scope: String = ApiUrls.authScope()
    val grant_type: String = "refresh_token"
    val refresh_token: String = refreshToken.orEmpty()
}
