/*
 * Backs a map-based gym location picker: it loads the gym locations, merges them with the map
 * camera position and the current selection into a list of item models, runs place autocomplete
 * searches, and starts application setup for a chosen gym. Raw locations from refresh, the camera
 * position and the selection are the three sources of the locations mediator. Observers for all
 * three sources share the same AtomicReference holders. Position updates go through
 * postMarkerPosition and postCameraPosition, which nudge a repeated coordinate so the posted value
 * always differs. Outcomes of gym selection and load failures reach the screen through the
 * one-shot screenState.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.ScreenView
import analytics.EventLabels
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbStatus
import app.model.Location3
import auth.AuthState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.location.util.distanceFrom
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import navigationrequest.FavoriteLocationRequest as FavoriteRequest
import navigationrequest.LocationsRequest
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import location.picker.AutocompleteResult
import location.picker.LocationPickerItemModel
import location.picker.LocationSearchState

class LocationPickerV2ViewModel(
    private val getWapLocations: GetWapLocationsV2,
    private val initializeApplicationData: InitializeApplicationData,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    internal val placesClient: PlacesClient
) : ViewModel() {

    /**
     * Only the first successful load sets hasSingleLocation, so later reloads, such as the one
     * after a favorite toggle, leave that flag unchanged.
     */
    private var initialLoad = true
    /**
     * Formats with at most one decimal, e.g. 2.34 becomes "2.3" and 3.0 becomes "3".
     */
    private val decimalFormat = DecimalFormat("#.#")
    private val mutableLocations = MutableLiveData<List<Location3>>()
    private val mutableCameraPosition = MutableLiveData<LatLng>()
    private val mutableMarkerPosition = MutableLiveData<LatLng>()
    private val mutableSelectedLocation = MutableLiveData<Location3?>()
    private val mutableHasSingleLocation = MutableLiveData<Boolean>()
    internal val mutableAutocompleteResults = MutableLiveData<List<AutocompleteResult>>()
    /**
     * Created on the first non-empty search and reset to null after a successful place fetch, so
     * the searches and the fetch that follows them use one token.
     */
    internal var sessionToken: AutocompleteSessionToken? = null
    /**
     * Holds only the latest search, which is cancelled before a new one starts.
     */
    private var searchJob: Job? = null
    private val mutableScreenState = OneShotMutableLiveData<LocationSearchState>()
    val screenState = mutableScreenState as LiveData<LocationSearchState>
    val cameraPosition = mutableCameraPosition as LiveData<LatLng>
    val markerPosition = mutableMarkerPosition as LiveData<LatLng>
    val autocompleteResults = mutableAutocompleteResults as LiveData<List<AutocompleteResult>>
    val hasSingleLocation = mutableHasSingleLocation as LiveData<Boolean>

    /**
     * Emits the combined item models built from the raw locations, the camera position and the
     * selected location.
     */
    val locations: MediatorLiveData<List<LocationPickerItemModel>>

    init {
        locations = MediatorLiveData<List<LocationPickerItemModel>>().apply {
            val locationItems = AtomicReference<List<Location3>?>()
            val camera = AtomicReference<LatLng?>()
            val selection = AtomicReference<Location3?>()
            // Each observer gets the same three reference holders, this mediator and the
            // ViewModel, so all three sources work on one shared set of latest values.
            val locationsObserver = LocationPickerV2ViewModelLocationsClosure1x1(locationItems, this, camera, this@LocationPickerV2ViewModel, selection)
            addSource(mutableLocations, Observer(locationsObserver))
            val cameraObserver = LocationPickerV2ViewModelLocationsClosure1x2(camera, this, locationItems, this@LocationPickerV2ViewModel, selection)
            addSource(cameraPosition, Observer(cameraObserver))
            val selectedObserver = LocationPickerV2ViewModelLocationsClosure1x3(selection, this, locationItems, camera, this@LocationPickerV2ViewModel)
            addSource(mutableSelectedLocation, Observer(selectedObserver))
        }

        // Runs after the sources are attached, and the result arrives through postValue, so the
        // first load reaches the locations observer.
        refresh()
    }

    /**
     * On failure the error goes to screenState as Failure and mutableLocations keeps its previous
     * value.
     */
    private fun refresh() {
        viewModelScope.launch {
            try {
                val locations = getWapLocations(LocationsRequest())
                if (initialLoad) {
                    initialLoad = false
                    // True only when exactly one location came back, e.g. a list of size 1 posts
                    // true and size 3 posts false.
                    mutableHasSingleLocation.postValue(locations.size == 1)
                }
                mutableLocations.postValue(locations)
            } catch (cause: Exception) {
                mutableScreenState.postValue(LocationSearchState.Failure(cause))
            }
        }
    }

    /**
     * Returns an empty list until locations are known. With a camera position, each item gets its
     * distance from the camera, a formatted label and a sort in ascending distance order. Without
     * one, the distance is 0.0, the label is empty and the input order is kept. An item is focused
     * when its id matches the selected location's id.
     */
    internal fun buildLocationItems(
        locationsRef: AtomicReference<List<Location3>?>,
        cameraPositionRef: AtomicReference<LatLng?>,
        currentLocationRef: AtomicReference<Location3?>
    ): List<LocationPickerItemModel> {
        val locations = locationsRef.get()
        val cameraPositionPosition = cameraPositionRef.get()
        val currentLocation = currentLocationRef.get()
        return if (locations != null) {
            if (cameraPositionPosition != null) {
                locations.map {
                    // Example: a distance of 1.26 gives distanceLabel "1.3" while distance keeps
                    // 1.26 for sorting.
                    val distanceInLocaleUnits = cameraPositionPosition.distanceFrom(
                        it.latitude,
                        it.longitude
                    )
                    LocationPickerItemModel(
                        location = it,
                        distanceLabel = decimalFormat.format(distanceInLocaleUnits),
                        distance = distanceInLocaleUnits,
                        focused = currentLocation?.id == it.id
                    )
                }.sortedBy { it.distance }
            } else {
                locations.map {
                    LocationPickerItemModel(
                        location = it,
                        distanceLabel = "",
                        distance = 0.0,
                        focused = currentLocation?.id == it.id
                    )
                }
            }.also { list ->
                // Without a selection the first item gets the marker and the focus
                if (currentLocation == null) {
                    list.firstOrNull()?.let {
                        postMarkerPosition(
                            it.location.latitude,
                            it.location.longitude
                        )
                        // Set after construction, because the focus is only decided once the list
                        // is built and sorted.
                        it.focused = true
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    private fun postMarkerPosition(lat: Double, lng: Double) {
        // Compares against the value currently held, so a value that is still pending from an
        // earlier postValue is not seen here. Example: if the marker is at (47.0, 8.0), posting
        // (47.0, 8.0) again sends (47.0000001, 8.0000001).
        if (lat == markerPosition.value?.latitude && lng == markerPosition.value?.longitude) {
            // Same position as the current one: shift it by a tiny amount so the value differs
            mutableMarkerPosition.postValue(LatLng(lat + 0.0000001, lng + 0.0000001))
        } else {
            mutableMarkerPosition.postValue(LatLng(lat, lng))
        }
    }

    private fun postCameraPosition(lat: Double, lng: Double) {
        // Same nudge as for the marker, so a repeated camera move still produces a new value.
        if (lat == cameraPosition.value?.latitude && lng == cameraPosition.value?.longitude) {
            // Same position as the current one: shift it by a tiny amount so the value differs
            mutableCameraPosition.postValue(LatLng(lat + 0.0000001, lng + 0.0000001))
        } else {
            mutableCameraPosition.postValue(LatLng(lat, lng))
        }
    }

    fun updateCameraPosition(lat: Double, lng: Double) {
        postCameraPosition(lat, lng)
    }

    /**
     * An empty query clears the results at once without starting a search. onComplete is handed to
     * the search closure together with the query.
     */
    fun searchPlaces(query: String, onComplete: () -> Unit) {
        if (query.isEmpty()) {
            mutableAutocompleteResults.postValue(emptyList())
            return
        }

        if (sessionToken == null) {
            sessionToken = AutocompleteSessionToken.newInstance()
        }
        // Cancels the previous search so that results from an older query do not follow a newer
        // one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(
            block = LocationPickerV2ViewModelSearchPlacesClosure(query, this, onComplete)
        )
    }

    /**
     * numberOfGyms counts the built item list and is 0 before any locations are built.
     */
    private fun trackLocationEvent(
        status: BreadcrumbStatus,
        screen: ScreenView,
        region: BreadcrumbLevel,
        isFavorite: Boolean,
        permission: Boolean = false,
        errorMessage: String? = null
    ) {
        EventTracker.logLocationEvent(
            name = EventLabels.selectLocation,
            type = BreadcrumbType.FEATURE,
            region = region,
            screen = screen,
            action = ActionNames.select,
            status = status,
            errorMessage = errorMessage,
            isFavorite = isFavorite,
            numberOfGyms = locations.value?.size ?: 0,
            isLocationUsageAuthorized = permission
        )
    }

    /**
     * The "started" event is logged right away, before the coroutine begins. The outcome is then
     * mapped from the AuthState returned for the gym id.
     */
    fun selectGym(
        gym: Location3,
        screen: ScreenView,
        breadcrumbRegion: BreadcrumbLevel,
        permissionGranted: Boolean = false
    ) {
        trackLocationEvent(
            status = ActionStatus.started,
            screen = screen,
            region = breadcrumbRegion,
            isFavorite = gym.isFavorite,
            permission = permissionGranted
        )

        viewModelScope.launch {
            // Posts Idle first, so the screen is in a neutral state while initialization runs.
            mutableScreenState.postValue(LocationSearchState.Idle)

            // Ready maps to Empty, Processing maps to Loading, Error maps to Failure, and Loading
            // maps to Idle. Any other state maps to Ready. All of these except Loading also log a
            // completed or failed event.
            when (val authState = initializeApplicationData(
                InitializeApplicationData.Params.GymIdParams(
                    gym.id
                )
            )) {
                is AuthState.Ready -> {
                    trackLocationEvent(
                        status = ActionStatus.completed,
                        screen = screen,
                        region = breadcrumbRegion,
                        isFavorite = gym.isFavorite,
                        permission = permissionGranted
                    )
                    mutableScreenState.postValue(LocationSearchState.Empty)
                }
                is AuthState.Processing -> {
                    trackLocationEvent(
                        status = ActionStatus.failed,
                        screen = screen,
                        region = breadcrumbRegion,
                        isFavorite = gym.isFavorite,
                        permission = permissionGranted,
                        errorMessage = "Reauth"
                    )
                    mutableScreenState.postValue(LocationSearchState.Loading)
                }
                is AuthState.Error -> {
                    trackLocationEvent(
                        status = ActionStatus.failed,
                        screen = screen,
                        region = breadcrumbRegion,
                        isFavorite = gym.isFavorite,
                        permission = permissionGranted,
                        errorMessage = authState.cause.message
                    )
                    mutableScreenState.postValue(LocationSearchState.Failure(authState.cause))
                }
                is AuthState.Loading -> {
                    mutableScreenState.postValue(LocationSearchState.Idle)
                }
                else -> {
                    trackLocationEvent(
                        status = ActionStatus.failed,
                        screen = screen,
                        region = breadcrumbRegion,
                        isFavorite = gym.isFavorite,
                        permission = permissionGranted,
                        errorMessage = "Restart"
                    )
                    mutableScreenState.postValue(LocationSearchState.Ready)
                }
            }
        }
    }

    /**
     * Logs the interaction first. A name result moves the camera straight to its coordinates,
     * while a places result needs a fetch for its coordinates first. Both paths clear the
     * selection before moving the camera.
     */
    fun selectLocationAutocomplete(
        autocompleteItem: AutocompleteResult,
        region: BreadcrumbLevel,
        permission: Boolean
    ) {
        EventTracker.logLocationEvent(
            name = EventLabels.locationSearchResult,
            type = BreadcrumbType.INTERACTION,
            region = region,
            screen = AnalyticsParams.searchScreen,
            action = ActionNames.selectSearchResult,
            numberOfGyms = locations.value?.size ?: 0,
            isLocationUsageAuthorized = permission
        )
        if (autocompleteItem is AutocompleteResult.NameAutocompleteResult) {
            clearSelectedLocation()
            updateCameraPosition(autocompleteItem.latitude, autocompleteItem.longitude)
        } else if (autocompleteItem is AutocompleteResult.PlacesAutocompleteResult) {
            val placeFields = listOf(Place.Field.LAT_LNG)
            val request =
                FetchPlaceRequest.builder(autocompleteItem.placeId, placeFields)
                    .setSessionToken(sessionToken)
                    .build()
            // The listeners run later, when the task finishes. The session token is cleared only
            // on success, so after a failure the current token stays for the next search.
            placesClient.fetchPlace(request).addOnSuccessListener { response ->
                sessionToken = null
                // A place with no coordinates changes neither the selection nor the camera.
                response.place.latLng?.let {
                    clearSelectedLocation()
                    updateCameraPosition(it.latitude, it.longitude)
                }
            }.addOnFailureListener { it.printStackTrace() }
        }
    }

    /**
     * Takes the first raw location in loaded order, not the distance-sorted first item, and
     * reports it under the map screen and the app-launch region.
     */
    fun selectFirstLocation() {
        mutableLocations.value?.firstOrNull()?.let {
            selectGym(
                gym = it,
                screen = AnalyticsParams.mapScreen,
                breadcrumbRegion = ScreenNames.appLaunch
            )
        }
    }

    fun moveToNearestLocation() {
        // Uses the built list, whose first item is the nearest only when a camera position was
        // known while it was built.
        locations.value?.firstOrNull()?.location?.let {
            updateCameraPosition(it.latitude, it.longitude)
        }
    }

    fun clearSelectedLocation() {
        mutableSelectedLocation.postValue(null)
    }

    /**
     * Sends the inverse of the current flag, e.g. isFavorite true sends false, then reloads the
     * locations so the list shows the new status.
     */
    fun favoriteLocation(location: Location3) {
        GlobalScope.launch {
            updateLocationFavoriteStatus(
                FavoriteRequest(
                    locationId = location.id,
                    isFavorite = !location.isFavorite
                )
            )
            refresh()
        }
    }

    fun selectLocation(location: Location3) {
        // Moves the marker before the selection is posted, so the selection change arrives after
        // the marker update.
        postMarkerPosition(location.latitude, location.longitude)
        mutableSelectedLocation.postValue(location)
    }
}
