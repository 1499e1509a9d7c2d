/*
 * Shows the Buy tab's service categories and routes a tap to that category's pricing options.
 * Loading waits for the autopay label, so the label is in place before the first rows are drawn.
 * The label then travels with each row and with the category handed to the next screen. A pull to
 * refresh, a studio chosen in either picker, or a successful picker result all force a new fetch.
 * Signed-out users are sent to sign in instead of to pricing.
 */
package com.weldaza.fma.feature.buy

import analytics.ScreenNames
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.model.Category
import app.state.ClientState
import autopay.toServiceCategory
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.infinitefitnesspeninsula.R
import location.picker.LocationSearchState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Buy tab: the studio's service categories; a category opens its pricing options (signing in first when needed).
 */
class CategoriesFragment : Fragment(R.layout.fragment_categories), Toolbar.OnMenuItemClickListener,
    QuickPickerDialogFragment.SelectionListener {

    /**
     * Scoped to this fragment.
     */
    private val viewModel: BuyViewModel by viewModel()
    /**
     * Shared with the activity, so a pick in the picker's own screen reaches the observer below.
     */
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()
    private val locationInteractor: IsV2LocationSelectionEnabled by inject()

    /**
     * Starts with no label and is replaced once getAutopayLabel answers. Rows and navigation both
     * read it.
     */
    private var autopaysLabel = AutopaysLabel(null)
    private val adapter = CategoriesAdapter { onCategorySelected(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.requireViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.navigation_tab_buy)
            inflateMenu(R.menu.menu_more)
            setOnMenuItemClickListener(this@CategoriesFragment)
        }
        // Rows stay empty until the first categories arrive.
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val refresh = view.requireViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        refresh.setOnRefreshListener { viewModel.fetchCategories(forceRefresh = true) }
        val emptyText = view.requireViewById<TextView>(R.id.emptyText)

        viewModel.loading.observe(viewLifecycleOwner) { refresh.isRefreshing = it }
        // Any result other than Success clears the list and shows the empty text. The text says
        // loading failed only for Error.
        viewModel.categories.observe(viewLifecycleOwner) { result ->
            val categories = (result as? Resource.Success)?.data.orEmpty()
            // Uses the label as it stands at this emission.
            adapter.setItems(categories, autopaysLabel)
            emptyText.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
            emptyText.setText(if (result is Resource.Error) R.string.sorry_pricing_didnt_load else R.string.pricing_isnt_available)
        }
        // Hides or shows the studio switcher in the toolbar menu.
        viewModel.shouldShowLocationSelector().observe(viewLifecycleOwner) {
            toolbar.menu.findItem(R.id.locationSelector).isVisible = it
        }
        locationQuickPickerViewModel.searchState().observe(viewLifecycleOwner) {
            // A studio chosen in the newer picker means other categories, so the cache is skipped.
            if (it is LocationSearchState.Success) viewModel.fetchCategories(forceRefresh = true)
        }
        (childFragmentManager.findFragmentByTag(QUICK_PICKER_TAG) as? QuickPickerDialogFragment)?.resultListener = this

        // Categories are fetched only after the label is known, without forcing, so cached ones
        // can be used.
        viewModel.getAutopayLabel { label ->
            autopaysLabel = label
            viewModel.fetchCategories()
        }
    }

    private fun onCategorySelected(category: Category) {
        // The tapped category is not kept; after signing in the user taps again.
        if (!viewModel.isUserLoggedIn()) {
            findNavController().navigate(CategoriesFragmentDirections.actionToAuthenticationActivity(AuthenticationActivity.StartMode.LOGIN))
            return
        }
        // The receiving screen reads these two keys, and both must keep their spelling.
        findNavController().navigate(
            R.id.action_categoriesFragment_to_buyServicesFragmentPos,
            bundleOf("serviceCategory" to category.toServiceCategory(requireContext(), autopaysLabel), "posServicesFragment_ARG_REGION" to ScreenNames.buy.value)
        )
    }

    /** The main screen's Buy tab was tapped again: back to the top of the list. */
    fun onTabReselected() {
        // The view is null when the tab hasn't created its view yet, and then nothing happens.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Returning false leaves other menu items to other handlers.
        if (item?.itemId != R.id.locationSelector) return false
        // Picks the newer picker or the older dialog. The dialog is tagged so it can be found
        // again after recreation.
        if (locationInteractor.invoke()) {
            showLocationQuickPicker(viewModel = locationQuickPickerViewModel)
        } else {
            QuickPickerDialogFragment.newInstance(ScreenNames.buy).also { it.resultListener = this }
                .show(childFragmentManager, QUICK_PICKER_TAG)
        }
        return true
    }

    override fun onResult(result: Resource2<ClientState>) {
        // Only a successful result from the older dialog forces a new fetch.
        if (result is Resource2.Success) viewModel.fetchCategories(forceRefresh = true)
    }

    override fun onOtherLocationsClicked() {
        // Skipped when the fragment is detached and has no context.
        context?.let { NavigationActivityHelper.startLocationSelection(it) }
    }

    private companion object {
        /**
         * Must match the tag the dialog is shown under.
         */
        const val QUICK_PICKER_TAG = "CategoriesFragment.QuickPickerDialogFragment"
    }
}
