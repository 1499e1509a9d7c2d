/*
 * Hosts the Book tab's pager of schedule tabs and the Compose toolbar above it, both driven by
 * BookViewModel. Tabs from the view model fill a ScheduleTabAdapter, and onTabSelected tells the
 * view model which tab is at a position so it can decide which toolbar buttons to offer. Toolbar
 * taps arrive at showLocationSwitcher and showFilterFromComposeToolbar; the filter goes to a
 * legacy schedule page through a made-up menu item when one is shown, or otherwise to the class
 * list's staff filter sheet. A studio change, from the quick picker's search state or from the
 * dialog's onResult, reloads the tabs.
 */
package com.weldaza.fma.feature.book

import analytics.ScreenNames
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import app.booking2.getTabTitle
import app.mapper2.itemId
import model.StaffInfo
import app.model.TabItem
import app.schedule.tabs.ScheduleTabAdapter
import binding.BookBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.IsBookClassesV2Enabled
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.location.util.showStaffFilterPicker
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.fragments.AbstractScheduleFragment
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import location.picker.LocationSearchState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.state.ClientState
import java.time.LocalDate

/**
 * The Book tab: the studio's tabs (classes, enrollments, appointments) in a pager, under a toolbar with the studio
 * switcher, the date picker and the staff filter of the page shown (the class list, the legacy class list or the
 * enrollments of a day).
 */
class BookFragment : BaseFragment(), QuickPickerDialogFragment.SelectionListener {

    /**
     * Scoped to this fragment; the location picker and filter view models are shared with the
     * activity so other screens see the same state.
     */
    internal val bookViewModel: BookViewModel by viewModel()
    internal val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()
    private val filterViewModel: BookFilterViewModel by sharedViewModel()
    private val isV2LocationSelectionEnabled: IsV2LocationSelectionEnabled by inject()
    private val isBookClassesV2Enabled: IsBookClassesV2Enabled by inject()

    /**
     * The tab last reported by onTabSelected; selectOnSchedulePage and selectedClassesFragment
     * find the shown page by its itemId.
     */
    internal var selectedTab: TabItem? = null
    internal val filterMapper = StaffFilterMapper
    /**
     * Set from onCreateView to onDestroyView only; every use outside that window must tolerate
     * null.
     */
    private var binding: BookBinding? = null
    /**
     * Released together with binding in onDestroyView.
     */
    private var tabAdapter: ScheduleTabAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container, as onCreateView requires; the fragment manager adds the
        // returned root.
        val binding = BookBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the field once into a non-null local for the rest of the setup.
        val binding = binding ?: return
        // The toolbar is a Compose view; its content closure reads this fragment's view models.
        binding.toolbar.setContent { BmaTheme(BookFragmentOnViewCreatedClosure1x1x1(this)) }
        // The V2 flag decides which classes page the adapter creates for a classes tab.
        val adapter = ScheduleTabAdapter(this, isBookClassesV2Enabled(Unit))
        tabAdapter = adapter
        // back from a page opened here: the tabs already loaded, so the pager restores its page and the pages kept
        (bookViewModel.tabs.value as? Resource.Success)?.let { adapter.setTabs(it.data) }
        // The tabs are restored before the adapter is set, so the pager sees its pages when it
        // restores its position.
        binding.tabViewPager.adapter = adapter
        // The mediator names each tab by position; positions the adapter cannot resolve keep their
        // default text.
        TabLayoutMediator(binding.tabLayout, binding.tabViewPager) { tab, position ->
            adapter.getTab(position)?.let { tab.text = getTabTitle(it, requireContext()) }
        }.attach()
        // Both observers use the view lifecycle, so they stop with the view and are not added
        // twice when the view is recreated.
        bookViewModel.isLoadingVisible().observe(viewLifecycleOwner, BookFragmentOnViewCreatedClosure1x4(binding))
        bookViewModel.tabs.observe(viewLifecycleOwner, BookFragmentOnViewCreatedClosure1x5(binding, this))
        // Success or Empty means the picker finished a search after a studio change, and the tabs
        // are reloaded for it.
        locationQuickPickerViewModel.searchState().observe(viewLifecycleOwner) { state ->
            if (state is LocationSearchState.Success || state is LocationSearchState.Empty) bookViewModel.loadTabs()
        }
    }

    /**
     * The binding and adapter are dropped here because the fragment can outlive its view while on
     * the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        tabAdapter = null
    }

    /**
     * Reselects the current page after new tabs arrive so the view model learns which tab is
     * shown; without a binding it uses position 0.
     */
    internal fun showTabs(tabs: List<TabItem>) {
        tabAdapter?.setTabs(tabs)
        onTabSelected(binding?.tabViewPager?.currentItem ?: 0)
    }

    /**
     * A position the adapter cannot resolve gives a null tab, and the view model then offers
     * neither the date picker nor the staff filter.
     */
    internal fun onTabSelected(position: Int) {
        selectedTab = tabAdapter?.getTab(position)
        bookViewModel.setSelectedTab(selectedTab, isBookClassesV2Enabled(Unit))
    }

    /**
     * Hides the tabs and pager and shows the empty view, whose refresh button reloads the tabs.
     */
    internal fun showEmptyState() {
        val binding = binding ?: return
        binding.tabLayout.visibility = View.GONE
        binding.tabViewPager.visibility = View.GONE
        binding.emptyViewContainer.root.visibility = View.VISIBLE
        binding.emptyViewContainer.emptyHeader.setText(R.string.no_schedule_available)
        binding.emptyViewContainer.refreshButton.setOnClickListener { bookViewModel.loadTabs() }
    }

    /**
     * The empty view is set up first and its header is overwritten with the generic error, so the
     * error text is what shows.
     */
    internal fun showError(error: Throwable) {
        showEmptyState()
        binding?.emptyViewContainer?.emptyHeader?.setText(R.string.generic_error_message)
    }

    /** The class list's filters were cleared: the toolbar shows no staff chosen. */
    internal fun onFiltersCleared() {
        // With areFiltersApplied false the count is set to zero whatever number is given, which
        // removes the toolbar badge.
        bookViewModel.updateCount(0, areFiltersApplied = false)
    }

    /** The Book tab tapped again: the class list of the selected tab goes back to today. */
    fun onTabReselected() {
        // Only acts when a classes tab is selected and its page exists.
        selectedClassesFragment()?.calendarViewModel?.selectDate(LocalDate.now())
    }

    internal fun showLocationSwitcher() {
        // A null or false value means a single studio, and nothing opens.
        if (bookViewModel.isMultiLocation().value != true) return
        // The V2 flag picks the quick-picker sheet; otherwise the legacy dialog is shown and
        // reports back through onResult.
        if (isV2LocationSelectionEnabled()) {
            showLocationQuickPicker(locationQuickPickerViewModel)
        } else {
            val dialog = QuickPickerDialogFragment.newInstance(ScreenNames.schedule)
            // The listener is set before show so the result reaches onResult and
            // onOtherLocationsClicked.
            dialog.resultListener = this
            dialog.show(childFragmentManager, "BookFragment.QuickPickerDialogFragment")
        }
    }

    internal fun showFilterFromComposeToolbar() {
        // A legacy schedule page takes the filter itself; only a V2 class list goes on to the
        // staff sheet.
        if (selectOnSchedulePage(R.id.filter)) return
        val classesFragment = selectedClassesFragment() ?: return
        // The filter query is built from the classes currently listed by date before the sheet
        // opens.
        filterViewModel.buildFilterQuery(classesByDate = classesFragment.classesViewModel.classesByDate())
        showStaffFilterPicker(filterViewModel) { staff ->
            filterViewModel.setSelectedFilters(staff)
            // The staff picked are stored in the filter view model first, then passed on to the
            // classes page and this fragment.
            BookFragmentShowFilterFromComposeToolbarClosure2x1(classesFragment, this).invoke(staff)
        }
    }

    /**
     * Hands the toolbar's button [itemId] (R.id.dateSelector, R.id.filter) to the shown page when it is a legacy
     * schedule list (the legacy class list, the enrollments of a day), as its menu would; false when it is not one.
     */
    internal fun selectOnSchedulePage(itemId: Int): Boolean {
        // The page is matched by the TAB_ITEMS_ID argument against the selected tab's itemId; with
        // no selected tab nothing matches.
        val page = childFragmentManager.fragments.firstOrNull {
            it is AbstractScheduleFragment<*> && it.arguments?.getLong("TAB_ITEMS_ID") == selectedTab?.itemId
        } ?: return false
        // A throwaway PopupMenu supplies a real MenuItem carrying itemId, so the page runs the
        // same code as a tap on its own menu.
        page.onOptionsItemSelected(PopupMenu(requireContext(), requireView()).menu.add(Menu.NONE, itemId, Menu.NONE, ""))
        // True once a matching page is found, whatever onOptionsItemSelected returns.
        return true
    }

    private fun selectedClassesFragment(): BookClassesFragment? {
        // Only a classes tab can have a BookClassesFragment page.
        val tab = selectedTab as? TabItem.Classes ?: return null
        return childFragmentManager.fragments
            .firstOrNull { it is BookClassesFragment && it.tabItemsId == tab.itemId } as BookClassesFragment?
    }

    /**
     * A successful studio switch from the legacy dialog reloads the tabs; a failed one shows a
     * short toast.
     */
    override fun onResult(result: Resource2<ClientState>) {
        when (result) {
            is Resource2.Success -> bookViewModel.loadTabs()
            is Resource2.Error -> Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOtherLocationsClicked() {
        // Nothing happens when the fragment is no longer attached and has no context.
        context?.let { NavigationActivityHelper.startLocationSelection(it) }
    }

    /** The staff filter: the staff chosen on the filter sheet replace those of the filter. */
    object StaffFilterMapper {
        /**
         * For staff with ids 3 and 7 the result is [3, 7], whatever currentFilter holds.
         */
        fun mergeFilter(staff: List<StaffInfo>, currentFilter: List<Long>): List<Long> = staff.map { it.id }
    }
}
