/*
 * Holds the quick picker's list, the studio in use, the more-studios flag, a loading flag and the
 * search state as LiveData. refresh fetches the studios and the stored selection and splits them
 * through QuickStudioList. toggleFavorite sends a favourite change, then patches the list.
 * selectLocation reruns start-up for a studio and maps its AuthState to a LocationSearchState.
 * refresh and selectLocation share the loading flag and both write the search state.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventLabels
import analytics.EventTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbLevel
import auth.AuthState
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import kotlinx.coroutines.launch
import location.picker.LocationQuickPickerItemState
import location.picker.LocationSearchState
import navigationrequest.FavoriteLocationRequest
import navigationrequest.LocationsRequest

/**
 * The quick studio switcher (bottom sheet), shared by the tabs that open it: the studio in use and those to switch to,
 * favourites, and switching, whose outcome the tabs observe in [searchState].
 */
class LocationQuickPickerViewModel(
    private val getWapLocations: GetWapLocationsV2,
    private val getSelectedGymId: GetSelectedGymId,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    private val initializeApplicationData: InitializeApplicationData,
) : ViewModel() {
    /**
     * The studio in use comes first, then the others. refresh replaces the whole list and
     * toggleFavorite patches it in place.
     */
    private val mutableLocations = MutableLiveData<List<LocationQuickPickerItemState>>()
    val locations: LiveData<List<LocationQuickPickerItemState>> = mutableLocations
    /**
     * This is null after a refresh that found no studios, since QuickStudioList only lacks a
     * current studio when its list is empty.
     */
    private val currentLocationId = MutableLiveData<Long>()
    private val hasOtherLocations = MutableLiveData(false)
    private val loading = MutableLiveData(false)
    /**
     * There is no value until a refresh fails or a switch ends, so observers get nothing before
     * then.
     */
    private val mutableSearchState = MutableLiveData<LocationSearchState>()

    fun locations(): LiveData<List<LocationQuickPickerItemState>> = locations

    /** The id of the studio in use. */
    fun quickPickerTimestamp(): LiveData<Long> = currentLocationId

    /** Whether some studio is left out of the list, for the full selection. */
    fun showSelectLocationsOnMap(): LiveData<Boolean> = hasOtherLocations

    fun isLoading(): LiveData<Boolean> = loading

    fun searchState(): LiveData<LocationSearchState> = mutableSearchState

    /**
     * Example: studios 1, 2 (favourite) and 3 with 3 stored give current 3, others [2] and hasMore
     * true, so the list shows 3 then 2. With no favourites, others would be [1, 2] and hasMore
     * false. A missing or unknown stored id makes the first studio current.
     */
    fun refresh() {
        loading.value = true
        viewModelScope.launch {
            try {
                val list = QuickStudioList(getWapLocations(LocationsRequest()), getSelectedGymId.currentId())
                currentLocationId.value = list.current?.id
                hasOtherLocations.value = list.hasMore
                mutableLocations.value = (listOfNotNull(list.current) + list.others).map {
                    LocationQuickPickerItemState(it.id, it.name, it.state.orEmpty(), it.isFavorite)
                }
            } catch (cause: Exception) {
                mutableSearchState.value = LocationSearchState.Failure(cause)
            }
            loading.value = false
        }
    }

    /**
     * The shown list is patched only after the update call returns, and not at all while no list
     * has been loaded.
     */
    fun toggleFavorite(item: LocationQuickPickerItemState) {
        viewModelScope.launch {
            updateLocationFavoriteStatus(FavoriteLocationRequest(item.id, !item.isFavorite))
            // The new value comes from the passed item, so the entry gets the opposite of what
            // that item showed.
            mutableLocations.value = mutableLocations.value?.map { if (it.id == item.id) it.copy(isFavorite = !item.isFavorite) else it }
        }
    }

    /**
     * Switches to [item]'s studio (the start-up steps run again for it), then calls [onDone]. [searchState] tells how
     * it went: [LocationSearchState.Success], [LocationSearchState.Empty] when the user must sign in again, or
     * [LocationSearchState.Failure].
     */
    fun selectLocation(item: LocationQuickPickerItemState, region: BreadcrumbLevel, onDone: () -> Unit) {
        loading.value = true
        viewModelScope.launch {
            val state = initializeApplicationData(InitializeApplicationData.Params.GymIdParams(item.id))
            // Any other AuthState is wrapped in StudioNotSelectedException, so the caller still
            // gets a Failure.
            val searchState = when (state) {
                is AuthState.Ready -> LocationSearchState.Success
                AuthState.Processing -> LocationSearchState.Empty
                is AuthState.Error -> LocationSearchState.Failure(state.cause)
                else -> LocationSearchState.Failure(StudioNotSelectedException(state))
            }
            // Only Failure logs as failed, so Empty counts as completed. numberOfGyms is the shown
            // list's size, or null before any refresh.
            EventTracker.logLocationEvent(
                name = EventLabels.selectLocation,
                type = BreadcrumbType.FEATURE,
                region = region,
                screen = AnalyticsParams.screenView,
                action = ActionNames.select,
                status = if (searchState is LocationSearchState.Failure) ActionStatus.failed else ActionStatus.completed,
                isFavorite = item.isFavorite,
                numberOfGyms = locations.value?.size,
            )
            // Loading is cleared and the outcome published before onDone runs, so observers see
            // the result even if onDone closes the sheet.
            loading.value = false
            mutableSearchState.value = searchState
            onDone()
        }
    }
}
