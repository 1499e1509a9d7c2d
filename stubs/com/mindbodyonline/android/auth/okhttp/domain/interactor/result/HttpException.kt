/*
 * Stand-in for HttpException of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp), which
 * cannot be had: only the members the app calls.
 */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.result

/**
 * An HTTP error answer from the identity server: status [code] (0 when there was no answer), [contentType] and [body].
 */
class HttpException(
    val code: Int,
    contentType: String,
    body: String,
) : Exception("HTTP $code ($contentType): $body")
