package com.weldaza.fma.feature.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.model.Location3
import app.model.TabItem
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.book.domain.interactor.GetSubscriberTabs
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The Book tab: its tabs, its title (the selected studio) and what its toolbar offers for the selected tab (the
 * date picker and, unless the gym hides it, the staff filter with the count of staff chosen).
 */
class BookViewModel(
    private val getSubscriberTabs: GetSubscriberTabs,
    private val getLocationMode: GetLocationMode,
    private val getSelectedLocation: GetSelectedLocation,
    private val getGymSettings: GetGymSettings,
    private val getAllStaff: GetAllStaff,
) : ViewModel() {

    private val _tabs = MutableLiveData<Resource<List<TabItem>>>()
    val tabs: LiveData<Resource<List<TabItem>>> = _tabs
    private val title = getSelectedLocation().asLiveData()
    private val multiLocation = getLocationMode().asLiveData().map { !it.isSingleLocation }
    private val classesTabSelected = MutableLiveData(false)
    private val staffFilterShown = MutableLiveData(false)
    private val count = MutableLiveData(0)
    private var scheduleFilterHidden = false

    init {
        viewModelScope.launch { scheduleFilterHidden = getGymSettings()?.hideScheduleFilter == true }
        loadTabs()
    }

    fun loadTabs() {
        getSubscriberTabs().composeResult().onEach { _tabs.value = it }.launchIn(viewModelScope)
    }

    fun isLoadingVisible(): LiveData<Boolean> = tabs.map { it is Resource.Loading }

    /**
     * Whether the staff filter is offered (the page selected has one: the class list, the enrollments of a day; and
     * the gym does not hide the filter).
     */
    fun isRefreshing(): LiveData<Boolean> = staffFilterShown

    /** Whether the date picker is offered (a classes or enrollments tab is selected). */
    fun isFilterEnabled(): LiveData<Boolean> = classesTabSelected

    fun titleSource(): LiveData<Location3> = title

    /** Whether the title opens the studio switcher (the owner has several studios). */
    fun isMultiLocation(): LiveData<Boolean> = multiLocation

    /** The number of staff the class list is filtered by. */
    fun itemCount(): LiveData<Int> = count

    /** The empty state stays hidden while the tabs load. */
    fun shouldHideEmptyState(): LiveData<Boolean> = isLoadingVisible()

    fun updateCount(count: Int, areFiltersApplied: Boolean) {
        this.count.value = if (areFiltersApplied) count else 0
    }

    /** The tab [tab] is selected; [classesV2] whether its classes page is the class list (else the legacy list). */
    fun setSelectedTab(tab: TabItem?, classesV2: Boolean) {
        classesTabSelected.value = tab is TabItem.Classes || tab is TabItem.SingleDay
        staffFilterShown.value = (tab is TabItem.Classes && classesV2 || tab is TabItem.SingleDay) && !scheduleFilterHidden
    }
}
