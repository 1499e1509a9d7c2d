/*
 * Builds the Home tab in onViewCreated. It wires the toolbar menu, a Compose sign-in button, pull
 * to refresh and the module list, observes each HomeViewModel LiveData for the view's lifetime,
 * then starts loading. A location change can arrive as a fragment result from the quick picker
 * dialog or as the search state of the shared picker view model, and both refetch the modules with
 * forceUpdate. Errors from every source end in one dialog, chosen by whether the error is a
 * VolleyError. The binding is kept only from onViewCreated to onDestroyView.
 */
package com.weldaza.fma.feature.home.presentation

import analytics.ScreenNames
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Button
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.location.QuickPickerDialogFragment.SelectionResult
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.feature.messengerai.MessengerAiActivity
import com.weldaza.infinitefitnesspeninsula.R
import databinding.FragmentHomeBinding
import location.picker.LocationSearchState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Home tab: the selected studio's name, its home modules (pull to refresh), sign-in for a guest, and the studio
 * switcher.
 */
class HomeFragment : Fragment(R.layout.fragment_home), Toolbar.OnMenuItemClickListener {

    /**
     * Null while no view exists, so onTabReselected reaches the list through null-safe calls.
     */
    private var binding: FragmentHomeBinding? = null

    private val viewModel: HomeViewModel by viewModel()
    /**
     * sharedViewModel scopes this to the activity, so the picker opened from here reports its
     * search state through this same instance.
     */
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()
    private val isV2LocationSelectionEnabled: IsV2LocationSelectionEnabled by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHomeBinding.bind(view).apply {
            toolbar.inflateMenu(R.menu.menu_home)
            toolbar.setOnMenuItemClickListener(this@HomeFragment)
            // A Compose button inside the XML layout; it opens authentication in LOGIN mode.
            signInButton.setContent {
                BmaTheme {
                    Button(
                        onClick = { findNavController().navigate(HomeDirections.authentication(AuthenticationActivity.StartMode.LOGIN)) },
                        content = ComposableSingletonsHomeFragmentKtClosure,
                    )
                }
            }
            // A pull refetches with forceUpdate; the spinner then follows isLoading below.
            swipeRefresh.setOnRefreshListener { viewModel.fetchModules(forceUpdate = true) }
        }
        val adapter = HomeModuleListAdapter(viewLifecycleOwner)
        binding.recyclerView.adapter = adapter

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are not added
        // twice when the view is recreated.
        viewModel.modules.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) { binding.swipeRefresh.isRefreshing = it }
        viewModel.titleText.observe(viewLifecycleOwner) { binding.title.text = it }
        viewModel.primaryTextStyle.observe(viewLifecycleOwner) { TextViewCompat.setTextAppearance(binding.title, it) }
        viewModel.isAuthenticated.observe(viewLifecycleOwner) { binding.signInButton.isVisible = !it }
        // findItem works because the menu was inflated at the start of onViewCreated.
        viewModel.showLocationPickerIcon.observe(viewLifecycleOwner) {
            binding.toolbar.menu.findItem(R.id.locationSelector).isVisible = it
        }
        viewModel.isMessengerAiEnabled.observe(viewLifecycleOwner) {
            binding.toolbar.menu.findItem(R.id.messengerAi).isVisible = it
        }
        // modulesError wraps its throwable, while errors carries one directly.
        viewModel.modulesError.observe(viewLifecycleOwner) { showError(it.error) }
        viewModel.errors.observe(viewLifecycleOwner) { showError(it) }
        // The view model only emits directions and URLs; the fragment performs them.
        viewModel.navigation.observe(viewLifecycleOwner) { findNavController().navigate(it) }
        viewModel.links.observe(viewLifecycleOwner) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }

        // Listens for the result key that the quick picker dialog sets. A chosen location
        // refetches the modules, "other locations" opens the full location selection, an error
        // shows the dialog, and a cancel does nothing.
        setFragmentResultListener("location.quickpicker.dialog.result") { _, result ->
            when (val selection = SelectionResult.fromBundle(result)) {
                is SelectionResult.LocationSelected -> viewModel.fetchModules(forceUpdate = true)
                SelectionResult.OtherLocations -> NavigationActivityHelper.startLocationSelection(requireContext())
                is SelectionResult.Error -> showError(selection.error)
                SelectionResult.Cancelled -> Unit
            }
        }
        // The newer picker reports through the shared view model. A success or an empty result
        // refetches the modules, a failure shows the dialog, and other states are ignored.
        locationQuickPickerViewModel.searchState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is LocationSearchState.Success, is LocationSearchState.Empty -> viewModel.fetchModules(forceUpdate = true)
                is LocationSearchState.Failure -> showError(state.throwable)
                else -> Unit
            }
        }

        // Stored only after setup; onViewCreated uses the local binding up to here.
        this.binding = binding
        // Loading starts after every observer above is attached.
        viewModel.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept.
        binding = null
    }

    /**
     * Returns true for the two items handled here and false for any other item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.messengerAi) {
            startActivity(Intent(requireContext(), MessengerAiActivity::class.java))
            return true
        }
        if (item?.itemId != R.id.locationSelector) return false
        // The flag picks the picker: the quick picker on the shared view model, or the older quick
        // picker destination, given null and the Home screen name.
        if (isV2LocationSelectionEnabled()) {
            showLocationQuickPicker(viewModel = locationQuickPickerViewModel)
        } else {
            findNavController().navigate(HomeDirections.quickPicker(null, ScreenNames.home.value))
        }
        return true
    }

    /** The main screen calls this when the Home tab is chosen again: back to the top. */
    fun onTabReselected() {
        // Does nothing when no view exists.
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    private fun showError(error: Throwable) {
        // A VolleyError gets the network error dialog, and any other throwable gets the generic
        // one; both are shown under the same tag.
        val dialog: DialogFragment = if (error is VolleyError) NetworkErrorDialogFragment() else ErrorDialogFragment()
        dialog.show(childFragmentManager, "error_dialog_tag")
    }
}
