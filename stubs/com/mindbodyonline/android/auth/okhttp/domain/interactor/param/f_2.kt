/*
 * Stand-in for the token serializer interface of the maker's OAuth library for OkHttp
 * (com.mindbodyonline.android.auth.okhttp), which cannot be had. It keeps the obfuscated names the app's code uses:
 * `f_2`, with `a` (token to stored form) and `b` (stored form to token).
 */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.param

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

/**
 * Turns a token into its stored form [T] ([a]) and back ([b]).
 */
@Suppress("ClassName")
interface f_2<T> {
    fun a(token: AccessToken): T

    fun b(input: T): AccessToken
}
