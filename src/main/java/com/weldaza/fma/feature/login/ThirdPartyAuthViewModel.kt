/*
 * The state starts at Idle. signIn moves it to AwaitingAuthCode and then mirrors every state that
 * the StartThirdPartyLogIn flow emits.
 */
package com.weldaza.fma.feature.login

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth2.ThirdPartyAuthState
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.weldaza.fma.feature.login.domain.interactor.StartThirdPartyLogIn
import kotlinx.coroutines.launch

/** Signs in with a third-party provider over OpenID Connect and tells how far it got. */
class ThirdPartyAuthViewModel(private val startThirdPartyLogIn: StartThirdPartyLogIn) : ViewModel() {
    private val mutableState = MutableLiveData<ThirdPartyAuthState>(ThirdPartyAuthState.Idle)
    val state: LiveData<ThirdPartyAuthState> = mutableState

    fun signIn(provider: OpenIdProvider, registry: ActivityResultRegistry) {
        // Set before the launch, so the fragment's Idle check fails at once on a re-created view.
        mutableState.value = ThirdPartyAuthState.AwaitingAuthCode
        viewModelScope.launch {
            // Collected in viewModelScope, so collection stops when the ViewModel is cleared. A
            // second signIn would add a second collector.
            startThirdPartyLogIn(StartThirdPartyLogIn.createParam(provider, registry)).collect { mutableState.value = it }
        }
    }
}
