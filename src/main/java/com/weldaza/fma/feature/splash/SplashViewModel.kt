/*
 * Holds the splash screen's auth state as LiveData that starts at Loading and is replaced by the
 * result of initializing application data. Callers observe that state and react to it. The
 * remaining methods delegate directly: looking up the owner id, building event URIs, passing
 * string bundle entries to owner-id processing, and storing the selected site and location ids.
 */
package com.weldaza.fma.feature.splash

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.splash.domain.interactor.OwnerIdInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import owner.GetOwnerIdUseCase
import uri.ClassUriProvider

class SplashViewModel(
    private val getOwnerId: GetOwnerIdUseCase,
    private val deepLinkRepository: ClassUriProvider,
    private val processOwnerId: OwnerIdInteractor,
    private val initializeApplicationData: InitializeApplicationData,
) : ViewModel() {
    private var initJob: Job? = null
    private val mutableState = MutableLiveData<AuthState>(AuthState.Loading)
    val state: LiveData<AuthState> = mutableState

    /**
     * The use case is invoked again on every read, so the value is never cached.
     */
    val ownerIdValue: Int
        get() = getOwnerId()

    fun getEventUri(eventId: Long): Uri {
        return deepLinkRepository.viewVisit(eventId)
    }

    fun initializeApplication(params: InitializeApplicationData.Params) {
        // Cancelling any earlier job means a repeated call replaces the running initialization
        // instead of racing it, so only the latest result reaches the state.
        initJob?.cancel()
        initJob = viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, which permits setting the value directly
            // instead of posting it.
            mutableState.value = initializeApplicationData(params)
        }
    }

    fun handleBundleArgs(bundleArgs: Bundle) {
        // Only entries that read back as strings are kept. For example, {a="1", b=2} becomes {a:
        // "1"}, and an empty bundle gives an empty map.
        val pathParams = bundleArgs.keySet()
            .mapNotNull { key ->
                bundleArgs.getString(key)?.let { value -> key to value }
            }
            .toMap()

        processOwnerId(pathParams)
    }

    fun selectSiteLocation(siteId: Long, locationId: Long) {
        initializeApplicationData.setSelectedIds(siteId, locationId)
    }
}
