package com.weldaza.fma.core.feature.auth.data.cache.service

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

/**
 * The token the app's authenticated client sends: the user's while one is signed in, else the anonymous one. A token
 * that replaces it (or null, dropping it) goes to the same storage.
 */
class AnonymousUserTokenStorage(
    private val anonymousStorage: TokenStorage,
    private val userStorage: TokenStorage,
) : AuthRequestParam {
    override fun getToken(): AccessToken? = userStorage.getToken() ?: anonymousStorage.getToken()

    override fun setToken(token: AccessToken?) =
        (if (userStorage.getToken() != null) userStorage else anonymousStorage).saveToken(token)
}
