/*
 * Lets the user pick a gym through three chained spinners (country, then state, then studio) and
 * saves the choice through the view model. Two LiveData streams drive the screen. `locations`
 * fills the spinners and preselects the gym when only one location comes back. `state` reports the
 * save outcome: it toggles the progress dialog, shows errors, moves on to the main screen, or
 * sends the user to the entry or login flow. The save button stays disabled until the studio
 * spinner reports a Location3 selection, which writes `viewModel.selectedGymId`; a click then
 * calls `selectGymId`.
 */
package com.weldaza.fma.feature.location

import android.app.TaskStackBuilder
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import app.binding.LocationPickerBinding
import app.model.Location3
import auth.AuthState
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.DeviceRegistrar
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.fma.views.widgets.SelectionItem
import com.weldaza.fma.views.widgets.SelectionItemMapper
import com.weldaza.infinitefitnesspeninsula.R
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

@Keep
class LocationPickerFragment : BaseFragment() {

    private val viewModel: LocationPickerViewModel by viewModel()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once its
     * view is destroyed.
     */
    private var binding: LocationPickerBinding? = null

    private fun createOnGymItemSelectedListener() = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
            // The button is enabled before the value is checked, and only the fallback below turns
            // it off again.
            binding?.saveButton?.isEnabled = true
            val item = parent.getItemAtPosition(pos) as SelectionItem
            val value = item.value
            if (value is Location3) {
                viewModel.selectedGymId = value.id
            } else {
                // A value that is not a Location3 disables saving, but `selectedGymId` keeps
                // whatever it held before.
                onNothingSelected(parent)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
            binding?.saveButton?.isEnabled = false
        }
    }

    private fun goNextStep() {
        // Progress is hidden before navigating; if the fragment is no longer attached, `activity`
        // is null and no navigation happens.
        getDialogHelper().hideProgress()
        activity?.let { NavigationActivityHelper.navigateToMain(it) }
    }

    private fun onSaveGymSelected(gymId: Long?) {
        getDialogHelper().showProgress()
        // A non-null id leaves the progress dialog up, and the outcome arrives later through the
        // `state` observer; a null id closes it at once.
        if (gymId != null) {
            viewModel.selectGymId(gymId)
        } else {
            getDialogHelper().hideProgress()
        }
    }

    private fun onServerRequestError(error: Throwable) {
        getDialogHelper().hideProgress()
        showError(error)
    }

    private fun showError(error: Throwable) {
        // A new dialog is shown only when none with ERROR_DIALOG is found. NoNetworkException and
        // any VolleyError get the network dialog, and every other error gets the generic one.
        val existingDialog = childFragmentManager.findFragmentByTag(ERROR_DIALOG) as? DialogFragment
        if (existingDialog == null) {
            if (error is NoNetworkException || error is VolleyError) {
                val networkErrorFragment = NetworkErrorDialogFragment()
                showError(networkErrorFragment)
            } else {
                val errorFragment = ErrorDialogFragment()
                showError(errorFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LocationPickerBinding.inflate(inflater)
        // The non-null assertion holds because the binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Keeps a progress dialog from staying up while the fragment is paused.
        getDialogHelper().hideProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captures a non-null binding for the observers below; without a binding, none of the
        // setup runs.
        val binding = binding ?: return
        viewModel.state.observe(viewLifecycleOwner) {
            AppLogger.tag(TAG).info("onViewCreated: InitState = $it")

            // Progress visibility is settled on every emission, before the state-specific
            // handling.
            if (it is AuthState.Loading) {
                getDialogHelper().showProgress()
            } else {
                getDialogHelper().hideProgress()
            }

            when (it) {
                AuthState.Idle -> {
                    // Idle, Empty, Completed, Cancelled and Initial all send the user back to the
                    // entry screen.
                    NavigationActivityHelper.navigateToEntry(view.context)
                }
                is AuthState.Error -> {
                    onServerRequestError(it.cause)
                }
                AuthState.Empty -> {
                    NavigationActivityHelper.navigateToEntry(view.context)
                }
                is AuthState.Ready -> {
                    // Once saving succeeds, the device is registered (with `true` as the flag)
                    // before going to the main screen.
                    DeviceRegistrar.registerDevice(activity, true)
                    goNextStep()
                }
                AuthState.Processing -> {
                    // The dialog offers only a sign-in button. Pressing it restarts the app's task
                    // with the login screen.
                    getDialogHelper().showDialog(
                        getString(R.string.sorry),
                        getString(R.string.generic_error_message_header),
                        DialogHelper.createButtons(
                            getString(R.string.sign_in_title),
                            null,
                            null
                        )
                    ) { _: DialogInterface, _: Int ->
                        val intent = Intent(requireContext(), AuthenticationActivity::class.java).apply {
                            putExtras(
                                AuthenticationArgs(
                                    startMode = AuthenticationActivity.StartMode.LOGIN
                                ).toBundle()
                            )
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                        }

                        // SplashActivity is placed beneath the login intent, so backing out of
                        // login lands on the splash screen.
                        TaskStackBuilder.create(requireContext())
                            .addNextIntent(Intent(requireContext(), SplashActivity::class.java))
                            .addNextIntent(intent)
                            .startActivities()
                    }

                }
                AuthState.Completed -> {
                    NavigationActivityHelper.navigateToEntry(view.context)
                }
                AuthState.Cancelled -> {
                    NavigationActivityHelper.navigateToEntry(view.context)
                }
                AuthState.Initial -> {
                    NavigationActivityHelper.navigateToEntry(view.context)
                }
                // Loading is already handled by the progress toggle above; this empty branch only
                // completes the `when`.
                AuthState.Loading -> {

                }
            }
        }
        // Saving stays off until the studio spinner reports a selection.
        binding.saveButton.isEnabled = false

        binding.saveButton.setOnClickListener {
            // Clicks do nothing while no gym id is known.
            viewModel.selectedGymId?.let { gymId ->
                onSaveGymSelected(gymId)
            }
        }

        // Each spinner is linked to the next one. Country and state stay hidden unless they have
        // more than one item.
        binding.countrySpinner.setNextSmartSpinner(binding.stateSpinner)
        binding.countrySpinner.setVisibleOnlyWithMultipleItems(true)
        binding.countrySpinner.setHint(R.string.spinner_country_hint)

        binding.stateSpinner.setNextSmartSpinner(binding.studioSpinner)
        binding.stateSpinner.setVisibleOnlyWithMultipleItems(true)
        binding.stateSpinner.setHint(R.string.spinner_state_hint)

        binding.studioSpinner.setHint(R.string.spinner_studio_hint)
        binding.studioSpinner.onItemSelectedListener = createOnGymItemSelectedListener()

        viewModel.locations.observe(viewLifecycleOwner) {
            when (it) {
                is Resource2.Success -> {
                    val locations = it.data
                    val items = SelectionItemMapper.map(locations)
                    // Items go only to the country spinner, the head of the chain set up above.
                    binding.countrySpinner.setSelectionItems(items)
                    // A single location is selected right away
                    if (locations.size == 1) {
                        val location = locations.first()
                        // With exactly one location its id is stored directly. The save button
                        // still enables only when the studio listener fires.
                        viewModel.selectedGymId = location.id
                    }
                }

                is Resource2.Error -> {
                    val error = it.error
                    // Load failures go through the same tag-checked dialog path as save failures.
                    showError(error)
                }

                else -> {}
            }
        }
    }

    private fun showError(dialogFragment: DialogFragment) {
        // Both dialog types share one tag, so an open dialog of either kind stops the other from
        // being added.
        dialogFragment.show(childFragmentManager, ERROR_DIALOG)
    }


    companion object {
        private const val TAG = "LocationPickerFragment"
        /**
         * Resolves to "LocationPickerFragment.ErrorDialog".
         */
        private const val ERROR_DIALOG = "$TAG.ErrorDialog"
    }
}
