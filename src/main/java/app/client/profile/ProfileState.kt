package app.client.profile

import com.weldaza.fma.feature.profile.domain.ClientProfile

// State class for representing different profile states
sealed class ProfileState {
    object Loading : ProfileState()
    data class Available(val profile: ClientProfile) : ProfileState()
    data class Error(val throwable: Throwable) : ProfileState()
}
