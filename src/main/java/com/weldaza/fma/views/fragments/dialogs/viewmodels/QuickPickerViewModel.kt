/*
 * Holds the state of the quick studio switcher. load hands the studios and the selected gym id to
 * QuickStudioList and posts its current studio, hasMore and others as Items; setPreferred and
 * select run their use cases in viewModelScope or in a liveData block. loading goes true at the
 * start of load and select and back to false once their result is ready, and setPreferred does not
 * touch it. select emits a single result and logs a location event whether it succeeded or not.
 */
package com.weldaza.fma.views.fragments.dialogs.viewmodels

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventLabels
import analytics.EventTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbLevel
import app.model.Location3
import app.state.ClientState
import auth.AuthState
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.presentation.viewmodel.QuickStudioList
import com.weldaza.fma.feature.location.presentation.viewmodel.StudioNotSelectedException
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import kotlinx.coroutines.launch
import navigationrequest.FavoriteLocationRequest
import navigationrequest.LocationsRequest

/**
 * The quick studio switcher (dialog): the studio in use, the studios to switch to, starring them as preferred
 * (favourites) and switching.
 */
class QuickPickerViewModel(
    private val getWapLocations: GetWapLocationsV2,
    private val getSelectedGymId: GetSelectedGymId,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    private val initializeApplicationData: InitializeApplicationData,
) : ViewModel() {

    /** What the dialog shows: the studio in use, whether to offer "other locations", and the studios listed. */
    data class Items(val selectedLocation: Location3, val showOtherLocationsButton: Boolean, val wapLocations: List<Location3>)

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableItems = MutableLiveData<Resource2<Items>>()
    val items: LiveData<Resource2<Items>> = mutableItems

    fun load() {
        // Set before the coroutine starts, so observers see loading at once.
        mutableLoading.value = true
        viewModelScope.launch {
            // Whatever SuspendComposeResult makes of the block is posted as is; the block itself
            // throws from checkNotNull when the list has no current studio.
            mutableItems.value = SuspendComposeResult {
                val list = QuickStudioList(getWapLocations(LocationsRequest()), getSelectedGymId.currentId())
                Items(checkNotNull(list.current) { "The owner has no studio" }, list.hasMore, list.others)
            }
            mutableLoading.value = false
        }
    }

    fun setPreferred(location: Location3, preferred: Boolean) {
        viewModelScope.launch {
            // Fire and forget: the outcome is not read and nothing is reloaded, so the list on
            // screen changes only on the next load.
            updateLocationFavoriteStatus(FavoriteLocationRequest(location.id, preferred))
        }
    }

    /** Switches to [location]: the start-up steps run again for it; the user's state at that studio comes back. */
    fun select(location: Location3, region: BreadcrumbLevel?): LiveData<Resource2<ClientState>> = liveData {
        mutableLoading.value = true
        // Maps the start-up state: Ready with a user gives Ready, Ready without one gives
        // NoClient, Processing gives LoggedOut with requestReauth set, Error passes its cause on,
        // and any other state becomes a StudioNotSelectedException.
        val result = when (val state = initializeApplicationData(InitializeApplicationData.Params.GymIdParams(location.id))) {
            is AuthState.Ready -> Resource2.Success(if (state.userId != null) ClientState.Ready else ClientState.NoClient)
            AuthState.Processing -> Resource2.Success(ClientState.LoggedOut(requestReauth = true))
            is AuthState.Error -> Resource2.Error(state.cause)
            else -> Resource2.Error(StudioNotSelectedException(state))
        }
        // Logged once per select, with status completed for Success and failed otherwise; a null
        // region is logged as Not defined.
        EventTracker.logLocationEvent(
            name = EventLabels.selectLocation,
            type = BreadcrumbType.FEATURE,
            region = region ?: BreadcrumbLevel.requireValue("Not defined"),
            screen = AnalyticsParams.screenView,
            action = ActionNames.select,
            status = if (result is Resource2.Success) ActionStatus.completed else ActionStatus.failed,
            isFavorite = location.isFavorite,
        )
        mutableLoading.value = false
        // Emitted after loading goes false, so the caller gets the result with loading already
        // off.
        emit(result)
    }
}
