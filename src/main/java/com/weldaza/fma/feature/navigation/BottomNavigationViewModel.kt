/*
 * Builds the bottom navigation bar's tab lists from gym settings and rebuilds them each time the
 * gym changes. On creation the view model starts collecting the gym id flow as results.
 * MainTabsCollector handles each result by resetting the shared tabs list to Book and Profile and
 * reading the gym's partOfFp setting. It then inserts Home and, on Yes, Video and Buy. When that
 * settings flow ends, splitTabs cuts the list into the bar tabs plus More and the overflow tabs,
 * and pushes both to the two state flows. The add helpers must run in that order, since each picks
 * its insert index from the tabs already present.
 */
package com.weldaza.fma.feature.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.composeResultFlow
import com.weldaza.fma.model.WapGlobalSettings
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class BottomNavigationViewModel(
    val getWapGlobalSettings: GetLocationFlow,
    val getGymSettings: GetGymSettings
) : ViewModel() {
    /**
     * Stays null until splitTabs first runs, which happens only after the first gym settings
     * result.
     */
    private val mutableMainTabs = MutableStateFlow<List<BottomNavTab>?>(null)
    val mainTabs = mutableMainTabs.asStateFlow()

    private val mutableMoreTabs = MutableStateFlow<List<BottomNavTab>?>(null)
    val moreTabs = mutableMoreTabs.asStateFlow()

    /**
     * Working list shared by the add helpers and splitTabs. It is rebuilt on every emission, and
     * reaches observers only through the two state flows.
     */
    private val tabs = arrayListOf<BottomNavTab>()

    init {
        addDefaultTabs()
        // viewModelScope cancels this collection when the view model is cleared.
        viewModelScope.launch {
            getWapGlobalSettings
                .gymIdFlow()
                .composeResultFlow()
                .collect(MainTabsCollector(this@BottomNavigationViewModel))
        }
    }

    private fun addDefaultTabs() {
        tabs.add(BottomNavTab.BookTab)
        tabs.add(BottomNavTab.ProfileTab)
    }

    private fun addHomeTab() {
        // Home always goes first, and the check keeps repeated calls from duplicating it.
        if (!tabs.contains(BottomNavTab.HomeTab))
            tabs.add(0, BottomNavTab.HomeTab)
    }

    private fun addBuyTab() {
        // With Home and Video both present, Buy is appended, so [Home, Book, Video, Profile]
        // becomes [Home, Book, Video, Profile, Buy]. Otherwise it goes second.
        if (tabs.contains(BottomNavTab.HomeTab) && tabs.contains(BottomNavTab.VideoTab)) {
            if (!tabs.contains(BottomNavTab.BuyTab))
                tabs.add(BottomNavTab.BuyTab)
        } else {
            if (!tabs.contains(BottomNavTab.BuyTab))
                tabs.add(1, BottomNavTab.BuyTab)
        }
    }

    private fun addVideoTab() {
        // With Home present, Video lands after the first two tabs, so [Home, Book, Profile]
        // becomes [Home, Book, Video, Profile]. Otherwise it lands after the first tab.
        if (tabs.contains(BottomNavTab.HomeTab)) {
            if (!tabs.contains(BottomNavTab.VideoTab))
                tabs.add(2, BottomNavTab.VideoTab)
        } else {
            if (!tabs.contains(BottomNavTab.VideoTab))
                tabs.add(1, BottomNavTab.VideoTab)
        }
    }

    // The first four tabs go to the bar, the rest behind the More tab.
    private fun splitTabs() {
        val mainTabs = arrayListOf<BottomNavTab>()
        val moreTabs = arrayListOf<BottomNavTab>()
        tabs.forEach {
            // For the five-tab Yes list this gives the bar [Home, Book, Video, Profile, More] and
            // overflow [Buy]. For No the bar is [Home, Book, Profile, More] and overflow is empty,
            // since More is appended regardless.
            if (mainTabs.size < 4) {
                mainTabs.add(it)
            } else {
                moreTabs.add(it)
            }
        }
        mainTabs.add(BottomNavTab.MoreTab)
        mutableMainTabs.value = mainTabs
        mutableMoreTabs.value = moreTabs
    }

    internal class MainTabsCollector(private val viewModel: BottomNavigationViewModel) :
            FlowCollector<Result<WapGlobalSettings>> {
        override suspend fun emit(value: Result<WapGlobalSettings>) {
            // Clearing first matters: addDefaultTabs has no duplicate check, so without it each
            // new gym would add another Book and Profile tab.
            viewModel.tabs.clear()
            viewModel.addDefaultTabs()
            viewModel.getGymSettings
                    .fetchGymSettings(value.toFlowParams())
                    .mapFlow { it.partOfFp }
                    .fold(
                        ::onError,
                        ::onSuccess
                    )
                    .onEach {
                        (it as BooleanType).let {
                            viewModel.addHomeTab()
                            if (it == BooleanType.Yes) {
                                viewModel.addVideoTab()
                                viewModel.addBuyTab()
                            }
                        }
                    }
                    .onCompletion { viewModel.splitTabs() }
                    .collect()
        }

        private fun onError(throwable: Throwable): Flow<BooleanType> = flowOf(BooleanType.Yes)
        private fun onSuccess(value: BooleanType): Flow<BooleanType> = flowOf(value)
    }
}

enum class BooleanType { Yes, No }

/** A flow of this result's value, failing with its exception. */
fun <T> Result<T>.toFlowParams(): Flow<T> = flow { emit(getOrThrow()) }

fun <T, R> Flow<T>.mapFlow(transform: suspend (T) -> R): Flow<R> = map(transform)

/** Each value through [onSuccess]; a failure of this flow through [onError]. */
fun <T, R> Flow<T>.fold(onError: (Throwable) -> Flow<R>, onSuccess: (T) -> Flow<R>): Flow<R> =
    flow { this@fold.collect { emitAll(onSuccess(it)) } }.catch { emitAll(onError(it)) }
