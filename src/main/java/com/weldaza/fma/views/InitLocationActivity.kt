/*
 * Chooses between two studio pickers using a remote flag that is read once in onCreate. The legacy
 * path inflates a layout and adds the picker fragment only on a fresh start. The v2 path renders a
 * Compose screen and observes two view-model streams. A single-location flag selects that location
 * automatically. A screen state drives the progress dialog and sends the user to main, entry,
 * sign-in or an error dialog. The location permission is read once into a Compose state that the
 * screen and its callbacks share.
 */
package com.weldaza.fma.views

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import analytics.EventTracker
import analytics.ScreenNames
import com.google.android.gms.maps.model.LatLng
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.location.LocationPickerFragment
import com.weldaza.fma.feature.location.LocationPickerView
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.DeviceRegistrar
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.infinitefitnesspeninsula.R
import dialog.showErrorDialog
import location.picker.LocationSearchState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Hosts the studio selection the app starts with when no studio is chosen: the legacy picker
 * ([LocationPickerFragment]), or the map and list picker when remote config enables it
 * ([IsV2LocationSelectionEnabled]).
 */
class InitLocationActivity : BmaAppCompatActivity() {
    /**
     * Injected lazily by Koin and resolved at its first use in onCreate.
     */
    private val isV2LocationSelectionEnabled: IsV2LocationSelectionEnabled by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isV2LocationSelectionEnabled()) {
            // getViewModel scopes the view model to this activity. It therefore survives
            // recreation, and its LiveData replays the last value to the new observers.
            showLocationPickerV2(getViewModel())
        } else {
            setContentView(R.layout.activity_init_location)
            // Fragments are restored along with the activity, so adding one again after recreation
            // would put a second picker in the container.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.location_picker_container, LocationPickerFragment())
                    .commit()
            }
        }
    }

    private fun showLocationPickerV2(viewModel: LocationPickerV2ViewModel) {
        val dialogHelper = DialogHelper(this)
        // Held as Compose state so the screen and the selection callbacks read one shared value.
        // It starts from the grant as it stands at this moment.
        val permission = mutableStateOf(
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        )
        setContent { BmaTheme { LocationPickerV2Screen(viewModel, permission) } }
        // A single studio is chosen at once
        viewModel.hasSingleLocation.observe(this) { single -> if (single) viewModel.selectFirstLocation() }
        // Idle is the only state that shows the progress dialog; every other state hides it before
        // its own handling below.
        viewModel.screenState.observe(this) { state ->
            if (state is LocationSearchState.Idle) dialogHelper.showProgress() else dialogHelper.hideProgress()
            when (state) {
                LocationSearchState.Empty -> {
                    DeviceRegistrar.registerDevice(this, true)
                    NavigationActivityHelper.navigateToMain(this)
                }
                // Loading shows a generic error dialog whose only button is sign-in. Pressing it
                // restarts the app at splash, with sign-in on top.
                LocationSearchState.Loading -> dialogHelper.showDialog(
                    getString(R.string.sorry),
                    getString(R.string.generic_error_message_header),
                    DialogHelper.createButtons(getString(R.string.sign_in_title), null, null),
                ) { _, _ -> signInAgain() }
                LocationSearchState.Ready -> NavigationActivityHelper.navigateToEntry(this)
                is LocationSearchState.Failure -> showErrorDialog(state.throwable)
                else -> Unit
            }
        }
    }

    /**
     * TaskStackBuilder starts splash and then sign-in in login mode as one new task. Backing out
     * of sign-in therefore lands on splash, not on this screen.
     */
    private fun signInAgain() {
        val signIn = Intent(this, AuthenticationActivity::class.java)
            .putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        TaskStackBuilder.create(this)
            .addNextIntent(Intent(this, SplashActivity::class.java))
            .addNextIntent(signIn)
            .startActivities()
    }
}

/** The map and list picker with its search field. */
@Composable
private fun LocationPickerV2Screen(viewModel: LocationPickerV2ViewModel, permission: MutableState<Boolean>) {
    // The launch screen name serves both as the region passed with each selection and as the
    // region of every logged screen view.
    val region = ScreenNames.appLaunch
    // 0,0 is only the initial camera and marker position, used until the view model's LiveData
    // emits.
    val origin = LatLng(0.0, 0.0)
    // The search field only ever sets this to true. An autocomplete pick or a dismissal sets it
    // back to false.
    val searchFocus = remember { mutableStateOf(false) }
    // Kept by remember so the typed text survives recomposition. Each change also starts a place
    // search whose completion callback does nothing.
    var query by remember { mutableStateOf("") }
    val autocomplete by viewModel.autocompleteResults.observeAsState(emptyList())
    Column {
        TextField(
            value = query,
            onValueChange = { query = it; viewModel.searchPlaces(it) {} },
            modifier = Modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) searchFocus.value = true },
            placeholder = { Text(stringResource(R.string.search_locations)) },
            singleLine = true,
        )
        // permission.value is read when a callback fires, not at composition, so each selection
        // passes the permission state current at that moment.
        LocationPickerView(
            modifier = Modifier.fillMaxSize(),
            locations = viewModel.locations.observeAsState(emptyList()),
            latLong = viewModel.cameraPosition.observeAsState(origin),
            focusedLatLong = viewModel.markerPosition.observeAsState(origin),
            searchFocusState = searchFocus,
            autocompleteList = autocomplete,
            locationPermissionState = permission,
            onAutocompleteClick = {
                searchFocus.value = false
                viewModel.selectLocationAutocomplete(it, region, permission.value)
            },
            onFocusLocation = viewModel::selectLocation,
            onFavoriteClick = { location, _ -> viewModel.favoriteLocation(location) },
            onItemClick = { location, screen -> viewModel.selectGym(location, screen, region, permission.value) },
            onMyLocationClick = viewModel::moveToNearestLocation,
            onDismissAutocomplete = { searchFocus.value = false },
            logViewBreadcrumb = { EventTracker.logScreenView(it, region) },
        )
    }
}
