/*
 * Presents the More tab as a list of menu entries and turns each tap into a navigation action, a
 * sign-out prompt or a location picker. In onViewCreated the toolbar and adapter are wired up, the
 * enabled tabs from the shared BottomNavigationViewModel are passed into MoreViewModel, and
 * MoreViewModel's tabItems are mapped to menu items for the adapter. A location change comes back
 * either through onResult from QuickPickerDialogFragment or through the search state of the shared
 * LocationQuickPickerViewModel. On success, both paths reload the menu data and refresh the user.
 * Errors from either path open a dialog chosen by the error's type.
 */
package com.weldaza.fma.feature.navigation

import analytics.AnalyticsEvents
import analytics.CategoryNames
import analytics.ScreenNames
import analytics.trackEvent
import analytics.trackScreenView
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import androidx.navigation.ui.setupWithNavController
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.infinitefitnesspeninsula.R
import databinding.FragmentMoreBinding
import location.picker.LocationSearchState
import mapping.toMenuItem
import menu.MenuItem2
import app.state.ClientState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import logging.AppLogger

/**
 * The fragment is its own toolbar click listener and its own picker SelectionListener, so it
 * passes itself to both.
 */
class MoreFragment :
    Fragment(R.layout.fragment_more),
    Toolbar.OnMenuItemClickListener,
    QuickPickerDialogFragment.SelectionListener {

    /**
     * Set at the end of onViewCreated and cleared in onDestroyView, so it is null whenever no view
     * exists.
     */
    private var binding: FragmentMoreBinding? = null

    /**
     * Scoped to this fragment, while the three sharedViewModel properties below are shared with
     * the host activity and the other screens in it.
     */
    private val moreViewModel: MoreViewModel by viewModel()
    private val bottomNavigationViewModel: BottomNavigationViewModel by sharedViewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()

    /**
     * Invoked on every location-selector tap, so the choice between the two pickers is made per
     * click.
     */
    private val locationInteractor: IsV2LocationSelectionEnabled by inject()

    /**
     * Given to MoreAdapter and called with the tapped entry. Each subtype maps to one navigation
     * action or dialog.
     */
    private val moreItemSelectedListener: (MenuItem2) -> Unit = { destination ->
        when (destination) {
            is MenuItem2.EmptyMenuItem -> {
                // Sets the redirect flag on the shared UserViewModel before login opens in LOGIN
                // mode.
                userViewModel.setRedirectAfterLogin(true)
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToAuthenticationActivity(AuthenticationActivity.StartMode.LOGIN))
            }
            is MenuItem2.UserBarcodeMenuItem -> {
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToProfileMemberCardFragment())
            }
            is MenuItem2.WhatsHotMenuItem -> {
                // One screen name serves as the analytics source and, through its value, as the
                // argument passed to the What's Hot screen.
                val more = ScreenNames.more
                trackEvent(AnalyticsEvents.whatsHotClicked, more)
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToWhatsHotActivity(destination.promosGroup, more.value))
            }
            is MenuItem2.BuyMenuItem -> {
                // Sets the same redirect flag as the empty entry before opening the buy screen.
                userViewModel.setRedirectAfterLogin(true)
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToBuyActivity())
            }
            is MenuItem2.PerkvilleItem -> {
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToPerkvilleMainFragment())
            }
            is MenuItem2.ReviewsMenuItem -> {
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToReviewsFragment())
            }
            is MenuItem2.LocationInfoMenuItem -> {
                findNavController().navigate(
                    MoreFragmentDirections.actionMoreFragmentToContactFragment()
                )
            }
            is MenuItem2.NotificationsMenuItem -> {
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToNotificationFragment())
            }
            is MenuItem2.SettingsMenuItem -> {
                findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToSettingsFragment())
            }
            is MenuItem2.SignOutMenuItem -> {
                // Nothing is signed out until the user confirms in the dialog.
                showSignOutConfirmationDialog()
            }
        }
    }

    /*
     * QuickPickerDialogFragment.SelectionListener
     */

    override fun onResult(result: Resource2<ClientState>) {
        // Only Success and Error are handled. Any other Resource2 state is ignored.
        when (result) {
            is Resource2.Success -> {
                // Reloads the menu data for the newly selected location.
                moreViewModel.fetchData()

                (result.data as? ClientState.LoggedOut)?.apply {
                    // A LoggedOut state that requests reauth is only logged. The refresh below
                    // runs the same either way.
                    if (requestReauth) {
                        AppLogger.log("onQuickPickerResult: ReauthRequested.")
                    }
                }
                userViewModel.refresh()
            }
            is Resource2.Error -> {
                showError(result.error)
            }
            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Returns true, consuming the click, only for the location selector. Any other item, or a
        // null item, is reported as not handled.
        return if (item?.itemId == R.id.locationSelector) {
            val isV2LocationSelectionEnabled = locationInteractor.invoke()

            if (isV2LocationSelectionEnabled) {
                showLocationQuickPicker(
                    viewModel = locationQuickPickerViewModel
                )
            } else {
                val listener = QuickPickerDialogFragment.newInstance(ScreenNames.more)
                // Routes the picker's results back to onResult and onOtherLocationsClicked on this
                // fragment.
                listener.resultListener = this@MoreFragment

                // This tag must match the lookup near the end of onViewCreated, so that a dialog
                // restored after recreation gets its listener back.
                listener.show(childFragmentManager, "MoreFragment.QuickPickerDialogFragment")
            }
            true
        } else {
            false
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the menu data is reloaded each time the screen becomes visible
        // again.
        moreViewModel.fetchData()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreenView(AnalyticsEvents.moreViewed, CategoryNames.more, ScreenNames.menu)

        val binding = FragmentMoreBinding.bind(view).apply {
            toolbarLayout.toolbar.title = getString(R.string.navigation_tab_more)
            toolbarLayout.toolbar.setupWithNavController(findNavController())
            // The menu is inflated here so that the location selector item exists before the
            // visibility observer looks it up.
            toolbarLayout.toolbar.inflateMenu(R.menu.menu_more)
            toolbarLayout.toolbar.setOnMenuItemClickListener(this@MoreFragment)
        }

        val moreAdapter = MoreAdapter().apply {
            setListener(moreItemSelectedListener)
        }

        binding.recyclerView.adapter = moreAdapter

        lifecycleScope.launch {
            // A null list of enabled tabs is passed on as an empty list.
            bottomNavigationViewModel.moreTabs.collect { enabled ->
                moreViewModel.updateItems(enabled.orEmpty())
            }
        }

        moreViewModel.tabItems.observe(viewLifecycleOwner, Observer { tabItems ->
            val ctx = context ?: return@Observer

            moreAdapter.setItems(
                items = tabItems.map { tabItem -> toMenuItem(tabItem, ctx) }
            )
        })

        // Shows or hides the toolbar's location selector as the view model decides.
        moreViewModel.shouldShowLocationSelector().observe(viewLifecycleOwner, Observer { shouldShowLocationSelector ->
            binding.toolbarLayout.toolbar.menu.findItem(R.id.locationSelector).isVisible = shouldShowLocationSelector
        })
        locationQuickPickerViewModel.searchState().observe(viewLifecycleOwner, Observer { searchState ->
            when (searchState) {
                is LocationSearchState.Success -> {
                    moreViewModel.fetchData()
                    userViewModel.refresh()
                }
                is LocationSearchState.Empty -> {
                    // An Empty result is logged as a reauth request and then handled the same way
                    // as Success.
                    AppLogger.log("LocationQuickPicker: ReauthRequested.")

                    moreViewModel.fetchData()
                    userViewModel.refresh()
                }
                is LocationSearchState.Failure -> {
                    AppLogger.tag("MoreFragment").error(searchState.throwable, "Received error from LocationQuickPicker")
                    showError(searchState.throwable)
                }
                else -> Unit
            }
        })

        // Re-attach the listener to a picker dialog that survived recreation
        val dialog = childFragmentManager.findFragmentByTag("MoreFragment.QuickPickerDialogFragment") as? QuickPickerDialogFragment

        dialog?.resultListener = this

        // Stored only after every view is wired, so scrollToTop works on a fully set-up list.
        this.binding = binding
    }

    /*
     * QuickPickerDialogFragment.SelectionListener
     */

    override fun onOtherLocationsClicked() {
        // Location selection needs a Context, so nothing happens while the fragment is detached.
        context?.let {
            NavigationActivityHelper.startLocationSelection(it)
        }
    }

    private fun showSignOutConfirmationDialog() {
        val alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.sign_out_confirmation_message))
            .setPositiveButton(R.string.sign_out) { _, _ ->
                moreViewModel.signOut { moreViewModel.fetchData() }
            }
            .setNegativeButton(R.string.cancel_button, null)
            .create()
        alertDialog.show()
    }

    private fun showError(error: Throwable) {
        // Looks for an existing dialog by tag in the activity's fragment manager. A new one is
        // created only when nothing is found there.
        val dialog = activity?.supportFragmentManager?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (dialog == null) {
            // A VolleyError gets the network error dialog. Any other Throwable, for example an
            // IllegalStateException, gets the generic ErrorDialogFragment.
            val dialogFragment = if (error is VolleyError) {
                NetworkErrorDialogFragment()
            } else {
                ErrorDialogFragment()
            }
            showError(dialogFragment)
        }
    }

    private fun showError(dialogFragment: DialogFragment) {
        // Shown through this fragment's childFragmentManager.
        dialogFragment.show(childFragmentManager, "error_dialog_tag")
    }

    fun scrollToTop() {
        // Does nothing when no view exists, because binding is null then.
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    companion object
}
