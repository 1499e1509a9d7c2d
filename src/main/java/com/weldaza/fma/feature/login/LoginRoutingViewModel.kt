/*
 * providerSettings calls checkUser with the owner id and the app version, and emits the wrapped
 * outcome once into a new LiveData.
 */
package com.weldaza.fma.feature.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.data.remote.service.GymApi
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.BuildConfig
import owner.GetOwnerIdUseCase

/** Which third-party sign-in providers the brand hides (the `hide_*_login` settings of its check_user answer). */
class LoginRoutingViewModel(private val gymApi: GymApi, private val getOwnerId: GetOwnerIdUseCase) : ViewModel() {
    class ProviderSettings(val isAppleConnected: Boolean, val isFacebookConnected: Boolean, val isGoogleConnected: Boolean)

    /**
     * Each call makes a new LiveData, which sends its request when first observed.
     */
    fun providerSettings(): LiveData<Resource2<ProviderSettings>> = liveData {
        emit(SuspendComposeResult {
            val settings = gymApi.checkUser(getOwnerId(), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toLong()).settings
            // Each flag is true unless its hide setting is explicitly false, so missing settings
            // count as hidden.
            ProviderSettings(settings?.hideAppleLogin != false, settings?.hideFacebookLogin != false, settings?.hideGoogleLogin != false)
        })
    }
}
