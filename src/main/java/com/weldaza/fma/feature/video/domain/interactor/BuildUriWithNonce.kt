/*
 * Appends a nonce query parameter to a URL string, using the nonce from ExchangeNonce; if no nonce
 * comes back, the string does not parse as an HTTP URL, or the exchange throws, the original
 * string is returned.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import logging.AppLogger
import app.model.UseCase
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@StabilityInferred(parameters = 0)
class BuildUriWithNonce(
    private val exchangeNonce: ExchangeNonce
) : UseCase<String?, String?> {

    override suspend fun invoke(param: String?): String? {
        // A null URL is the only case that throws, because the check sits outside the try block.
        if (param == null) {
            throw IllegalArgumentException("Base Url Param is null")
        }
        return try {
            exchangeNonce()?.let { nonce ->
                param.toHttpUrlOrNull()?.newBuilder()
                    ?.addQueryParameter("nonce", nonce)
                    ?.toString()
            } ?: param
        } catch(e: Throwable) {
            AppLogger.error(e,"Unable to exchange the nonce token")
            param
        }
    }
}
