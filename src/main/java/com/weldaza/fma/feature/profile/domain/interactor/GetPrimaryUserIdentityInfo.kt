package com.weldaza.fma.feature.profile.domain.interactor

import android.util.Base64
import app.model.UseCase
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import org.json.JSONObject
import app.repository.PasswordAuthorizationRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo

/**
 * The signed-in user, as named by the stored access token; null when nobody is signed in.
 */
class GetPrimaryUserIdentityInfo(
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
) : UseCase<Unit, ConnectUserProfileInfo.GymConsumer?> {

    override suspend fun invoke(param: Unit?): ConnectUserProfileInfo.GymConsumer? = get()

    fun get(): ConnectUserProfileInfo.GymConsumer? =
        passwordAuthorizationRepository.getAccessToken()?.let { token ->
            token.userId?.let { ConnectUserProfileInfo.GymConsumer(IdentityUserId(it), token.nameClaims()) }
        }

    /** The user's names as the identity token gives them (given_name, family_name). */
    private fun AccessToken.nameClaims(): String? = runCatching {
        val claims = JSONObject(String(Base64.decode(accessToken.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        listOf(claims.optString("given_name"), claims.optString("family_name")).filter { it.isNotBlank() }.joinToString(" ")
    }.getOrNull()?.ifBlank { null }
}
