/*
 * Stand-in for RefreshCredentialsProvider of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: only the members the app implements.
 */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.param

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import credentials.Credentials

/** Supplies the credentials a new token is asked for with when [outdatedToken] (null when there is none) has run out. */
interface RefreshCredentialsProvider {
    fun getCredentials(outdatedToken: AccessToken?): Credentials
}
