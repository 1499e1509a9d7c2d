/*
 * Stand-in for AuthRequestParam of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: only the members the app calls.
 */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.param

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

/**
 * Where a client keeps the token it sends: [getToken] reads it, [setToken] replaces it (null clears it).
 */
interface AuthRequestParam {
    fun getToken(): AccessToken?

    fun setToken(token: AccessToken?)
}
