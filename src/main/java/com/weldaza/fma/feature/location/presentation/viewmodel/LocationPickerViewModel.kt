/*
 * Loads the location list once for the screen and starts application setup for a chosen gym. The
 * locations LiveData fetches lazily: its block starts when it first has an active observer and
 * emits a single result. Choosing a gym runs the setup interactor in viewModelScope and publishes
 * the returned AuthState through the read-only state stream.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.model.Location3
import auth.AuthState
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.navigation.domain.interactor.LocationListInteractor
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.Params.GymIdParams
import navigationrequest.LocationsRequest
import kotlinx.coroutines.launch

class LocationPickerViewModel(
    private val clearLocationData: ClearLocationData,
    private val getWapLocations: LocationListInteractor,
    private val initializeApplicationData: InitializeApplicationData
) : ViewModel() {

    private val stateLiveData = MutableLiveData<AuthState>()
    val state: LiveData<AuthState> = stateLiveData

    /**
     * The liveData builder runs only while observed; if it completes, it is not re-run for later
     * observers.
     */
    val locations: LiveData<Resource2<List<Location3>>> = liveData {
        val result = SuspendComposeResult {
            getWapLocations.fetchLocations(LocationsRequest())
        }
        emit(result)
    }

    var selectedGymId: Long? = null

    /**
     * Each call starts a new coroutine; calls made close together may finish in either order, and
     * the last to finish sets the state.
     */
    fun selectGymId(gymId: Long) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            stateLiveData.value = initializeApplicationData(GymIdParams(gymId))
        }
    }

}
