/*
 * Packs a refresh token model into the three OAuth form fields of a token refresh request.
 */
@file:JvmName("RefreshTokenMapper")

package app.mapping2

import com.mindbodyonline.domain.RefreshTokenModel

fun RefreshTokenModel.toFormFields(): Map<String, String> = mapOf(
    "scope" to scope,
    "grant_type" to grant_type,
    "refresh_token" to refresh_token
)
