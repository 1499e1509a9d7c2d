/*
 * Builds the home screen's state. load starts reading the login status, the selected studio and
 * the modules in separate coroutines, and card turns each module item into its card's view model.
 * The finished list goes to modules, with a What's hot card added when the studio has promo
 * groups. NextVisit cards report navigation, links and errors through this view model's
 * navigation, links and errors, which the screen observes.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import app.model.HomeModuleItem
import app.update.ForceUpdateInfo
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.home.presentation.state.ErrorState
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The home screen: the studio's name over its home modules (each shown by its own card's view model), the studio
 * switcher's icon, and the events the cards raise.
 */
class HomeViewModel(
    private val getHomeModules: GetHomeModules,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedLocation: GetSelectedLocation,
    val getLocationMode: GetLocationMode,
    private val getPromoGroups: GetPromoGroups,
    private val getGymSettings: GetGymSettings,
) : ViewModel(), KoinComponent {

    val isLoading = MutableLiveData<Boolean>()
    val modulesError = MutableLiveData<ErrorState>()
    val isAuthenticated = MutableLiveData<Boolean>()
    val primaryTextStyle = MutableLiveData<Int>()
    val secondaryTextStyle = MutableLiveData<Int>()
    val titleText = MutableLiveData<String>()
    val isMessengerAiEnabled = MutableLiveData<Boolean>()

    private val mutableModules = MutableLiveData<List<ViewModel>>()
    val modules: LiveData<List<ViewModel>> = mutableModules

    val navigation = OneShotMutableLiveData<NavDirections>()
    val links = OneShotMutableLiveData<String>()
    val errors = OneShotMutableLiveData<Throwable>()

    val showLocationPickerIcon: LiveData<Boolean> = liveData(block = HomeViewModelShowLocationPickerIconClosure(this))

    /**
     * The running module collection, kept so a new fetchModules cancels the old one and only one
     * stream writes the cards.
     */
    private var modulesJob: Job? = null

    fun load() {
        viewModelScope.launch {
            HomeViewModelLoadClosure(this@HomeViewModel)(getUserLoginStatus())
        }
        viewModelScope.launch {
            getSelectedLocation().asResource().collect(HomeViewModelLoadClosure2(this@HomeViewModel))
        }
        fetchModules(forceUpdate = false)
    }

    /** Loads the modules (from the server when [forceUpdate]) and follows them as they change. */
    fun fetchModules(forceUpdate: Boolean) {
        setLoading(true)
        modulesJob?.cancel()
        modulesJob = viewModelScope.launch {
            // asResource turns a failure of the module flow into one Error value for the collector
            // instead of an exception in this coroutine.
            getHomeModules(ForceUpdateInfo(forceUpdate)).asResource().collect(HomeViewModelFetchModulesClosure(this@HomeViewModel))
        }
    }

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    /** The cards of [items], What's hot after the studio's messages when the studio has promotions. */
    suspend fun loadModules(items: List<HomeModuleItem>) {
        val cards = items.mapNotNull(::card).toMutableList()
        // A failing promo-group call counts as no groups, so the other cards still show without
        // What's hot.
        val promoGroups = runCatching { getPromoGroups() }.getOrDefault(emptyList())
        if (promoGroups.isNotEmpty()) {
            // The index is the number of message cards. For [message, message, next visit] it is
            // 2, right after both messages. For [next visit, message] it is 1, between them.
            cards.add(cards.count { it is CustomHomeMessageViewModel }, WhatsHotViewModel().apply { setPromoGroups(promoGroups) })
        }
        // Sets value directly, so this suspend function must run on the main thread.
        mutableModules.value = cards
    }

    /**
     * The when has no else branch, so a new HomeModuleItem case will not compile until it gets a
     * card here.
     */
    private fun card(item: HomeModuleItem): ViewModel = when (item) {
        is HomeModuleItem.CustomMessage -> CustomHomeMessageViewModel().apply { setCustomMessage(item) }
        is HomeModuleItem.NextVisit -> get<NextVisitViewModel>().apply {
            // These callbacks forward the card's events to this view model's navigation, links and
            // errors, and they are wired before setNextVisit runs.
            navigate = navigation::setValue
            openLink = links::setValue
            showError = errors::setValue
            setNextVisit(item.visit)
        }
        HomeModuleItem.NoUpcomingVisit -> NoUpcomingVisitViewModel()
        is HomeModuleItem.UpcomingClasses -> UpcomingClassesViewModel().apply { setUpcomingClasses(item) }
        is HomeModuleItem.LastVisit -> get<LastVisitViewModel>().apply { setLastVisit(item.visit) }
        is HomeModuleItem.Videos -> NewVideosViewModel().apply { setVideos(item) }
    }

    /** Whether the studio offers its Messenger AI chat. */
    fun loadMessengerAi() {
        viewModelScope.launch {
            // Missing settings or a null flag count as disabled.
            isMessengerAiEnabled.value = getGymSettings()?.enableMessengerAi == true
        }
    }

    /**
     * catch only sees exceptions from upstream. After it emits the Error the flow completes, so
     * later values of that source are not collected.
     */
    private fun <T> Flow<T>.asResource(): Flow<Resource<T>> =
        map<T, Resource<T>> { Resource.Success(it) }.catch { emit(Resource.Error(it)) }
}
