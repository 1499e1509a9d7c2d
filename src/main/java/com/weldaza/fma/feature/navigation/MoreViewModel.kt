/*
 * Feeds the More tab: fetchData chains the user-state flow into the tab-item flow and publishes
 * both through LiveData. updateItems supplies extra tabs that are spliced into each item list.
 * extraItems is read at every emission, so a call to updateItems affects only lists emitted after
 * it. Sign-out and the location selector are separate entry points.
 */
package com.weldaza.fma.feature.navigation

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventTracker
import analytics.ScreenNames
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.breadcrumbs2.ActionStatus
import app.model.LogoutSource
import app.state.AuthState
import app.state.HomeState
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreUserState
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.weldaza.fma.feature.profile.domain.param.LogoutUserParam
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MoreViewModel(
    private val getMoreTabItems: GetMoreTabItems,
    private val getMoreUserState: GetMoreUserState,
    private val logoutUser: LogoutUser,
    private val getLocationMode: GetLocationMode,
) : ViewModel() {

    private val mutableTabItems = MutableLiveData<List<HomeState>>()
    val tabItems: LiveData<List<HomeState>> = mutableTabItems
    private val mutableUserState = MutableLiveData<AuthState>()
    private val userState: LiveData<AuthState> = mutableUserState

    fun fetchData() {
        // postValue lets emissions arrive from any thread. flatMapLatest cancels the previous
        // tab-item collection whenever a new user state arrives, and the whole chain runs until
        // viewModelScope is cleared.
        getMoreUserState()
            .onEach { userState ->
                mutableUserState.postValue(userState)
            }
            .flatMapLatest {
                getMoreTabItems()
                    .onEach { moreItems ->
                        val tabItems = ArrayList<HomeState>()
                        tabItems.addAll(moreItems)

                        // Extras go right after the first item, so [A, B, C] with [BuyTab] becomes
                        // [A, BuyTab, B, C]. Index 1 needs at least one item; an empty moreItems
                        // list makes addAll throw IndexOutOfBoundsException.
                        tabItems.addAll(1, extraItems)

                        mutableTabItems.postValue(tabItems)
                    }
            }
            .launchIn(viewModelScope)
    }

    private val extraItems = ArrayList<HomeState>()
    fun updateItems(items: List<BottomNavTab>) {
        // The list is rebuilt from scratch on each call, so it holds one HomeState.BuyTab for each
        // BuyTab in the latest list and nothing else.
        extraItems.clear()
        items.forEach { tabItem ->
            if (tabItem is BottomNavTab.BuyTab) {
                extraItems.add(HomeState.BuyTab)
            }
        }
    }

    fun shouldShowLocationSelector(): LiveData<Boolean> {
        // Each call builds a new LiveData from getLocationMode's result.
        return MoreViewModelShouldShowLocationSelectorInlinedMapClosure(getLocationMode())
            .asLiveData()
    }

    fun signOut(param: () -> Unit) {
        viewModelScope.launch {
            try {
                logoutUser(
                    LogoutUserParam(
                        reason = LogoutReason.UserInitiated,
                        source = LogoutSource.Origin.Named("More"),
                        onLoggedOut = param,
                    )
                )
            } catch (ex: Exception) {
                EventTracker.logActionError(
                    ActionStatus.failed,
                    ScreenNames.more,
                    AnalyticsParams.accessToken,
                    ActionNames.removeAccessToken,
                    ex.message
                )
                // The exception is rethrown after logging, so the failure still propagates out of
                // the launched coroutine.
                throw ex
            }
        }
    }
}
