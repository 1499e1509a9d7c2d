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
import usecase.GetOwnerIdUseCase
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

    val ownerIdValue: Int
        get() = getOwnerId.executeBlocking().toInt()

    fun getEventUri(eventId: Long): Uri {
        return deepLinkRepository.viewVisit(eventId)
    }

    fun initializeApplication(params: InitializeApplicationData.Params) {
        initJob?.cancel()
        initJob = viewModelScope.launch {
            mutableState.value = initializeApplicationData.initialize(params)
        }
    }

    fun handleBundleArgs(bundleArgs: Bundle) {
        val pathParams = bundleArgs.keySet()
            .mapNotNull { key ->
                bundleArgs.getString(key)?.let { value -> key to value }
            }
            .toMap()

        processOwnerId.updateOwnerId(pathParams)
    }

    fun selectSiteLocation(siteId: Long, locationId: Long) {
        initializeApplicationData.setSiteLocation(siteId, locationId)
    }
}
