/*
 * Stand-in for the maker's com.mindbodyonline.domain.Token (the legacy Volley code's OAuth token), which cannot be
 * had: only the members the app calls. Filled by Gson from the identity server's `connect/token` answer.
 */
package com.mindbodyonline.domain

import app.auth.AuthToken

/**
 * A token of the legacy Volley calls: the user's ([TokenState.User]) or the app's anonymous one ([TokenState.App]).
 */
class Token(
    accessToken: String,
    expiresIn: Long,
    refreshToken: String?,
    scope: String?,
    tokenType: String,
    authTime: Long,
    private var state: TokenState,
) : AuthToken(accessToken, expiresIn, refreshToken, scope, tokenType, authTime) {

    enum class TokenState {
        User,
        App,
    }

    fun getState(): TokenState = state

    fun setState(state: TokenState) {
        this.state = state
    }

    /** True when the token has expired. */
    fun needsRefresh(): Boolean = authTime + expiresIn <= System.currentTimeMillis() / 1000

    /** Marks the token as received now. */
    fun timeStamp() {
        authTime = System.currentTimeMillis() / 1000
    }
}
