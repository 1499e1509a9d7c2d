/*
 * Stand-in for the maker's com.mindbodyonline.data.services.TokenService (the legacy Volley code's token store),
 * which cannot be had: only the members the app calls. It keeps no tokens of its own: it reads and writes the user's
 * and the anonymous token where the app keeps them.
 */
package com.mindbodyonline.data.services

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import com.mindbodyonline.domain.Token

/**
 * The tokens of the legacy Volley calls: the user's, kept in [userToken], and the app's anonymous one, kept in
 * [appToken].
 */
class TokenService(
    private val userToken: AuthRequestParam,
    private val appToken: AuthRequestParam,
) {
    /** The user's token when there is one, else the anonymous one, else null. */
    fun getToken(): Token? =
        userToken.getToken()?.toToken(Token.TokenState.User) ?: appToken.getToken()?.toToken(Token.TokenState.App)

    fun saveUserToken(token: Token) {
        userToken.setToken(token.toAccessToken())
    }

    fun saveAppToken(token: Token) {
        appToken.setToken(token.toAccessToken())
    }

    private fun AccessToken.toToken(state: Token.TokenState): Token =
        Token(accessToken, expiresIn, refreshToken, scope, tokenType, authTime, state)

    private fun Token.toAccessToken(): AccessToken =
        AccessToken(accessToken, expiresIn, refreshToken, scope, tokenType, authTime)
}
