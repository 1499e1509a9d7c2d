package com.weldaza.fma.core.feature.auth.data.cache.service

import android.content.SharedPreferences
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.f_2
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps one token in [preferences] under [key], written and read with [serializer]. The app has two: the user's
 * (`"token_key"`) and the anonymous one (`"anonymous_token_key"`).
 */
class TokenStorage(
    private val preferences: SharedPreferences,
    private val key: String,
    private val serializer: f_2<String>,
) : AuthRequestParam {

    private val token = MutableStateFlow(preferences.getString(key, null)?.let(serializer::b))

    override fun getToken(): AccessToken? = token.value

    override fun setToken(token: AccessToken?) {
        saveToken(token)
    }

    /** Stores [token]; null removes the stored one. */
    fun saveToken(token: AccessToken?) {
        val editor = preferences.edit()
        if (token == null) {
            editor.remove(key)
        } else {
            editor.putString(key, serializer.a(token))
        }
        editor.apply()
        this.token.value = token
    }

    /** The stored token, then each one stored after it. */
    fun observeToken(): Flow<AccessToken?> = token
}
