/*
 * Holds the buy screen's state for its UI. fetchCategories collects the categories interactor in
 * viewModelScope and publishes both a loading flag and a Resource result through private
 * MutableLiveData exposed as read-only LiveData. Location mode is turned into a Boolean LiveData,
 * and the autopay label is handed to a caller callback from a launched coroutine.
 */
package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.categories.GetCategoriesWithContractsParam
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.buy.domain.interactor.GetCategoriesWithContracts
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.model.Category

class BuyViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getLocationMode: GetLocationMode,
    private val getCategoriesWithContracts: GetCategoriesWithContracts,
    internal val getGymSettings: GetGymSettings,
) : ViewModel() {

    /**
     * Posted true when a fetch starts and false on every emission or error, so it stays true until
     * the first result arrives.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingState

    private val categoriesResult = MutableLiveData<Resource<List<Category>>>()
    val categories: LiveData<Resource<List<Category>>> = categoriesResult

    /**
     * Each call starts a separate collection that is cancelled only when the ViewModel is cleared,
     * and forceRefresh is passed through to the interactor unchanged.
     */
    fun fetchCategories(forceRefresh: Boolean = false) {
        getCategoriesWithContracts(GetCategoriesWithContractsParam(forceRefresh))
            .onStart { loadingState.postValue(true) }
            .catch { error ->
                loadingState.postValue(false)
                // An upstream failure ends this collection, so the loading flag is cleared first
                // and the error reaches observers as Resource.Error rather than as a thrown
                // exception.
                categoriesResult.postValue(Resource.Error(error))
            }
            .onEach { result ->
                loadingState.postValue(false)
                // Every emission replaces the previous value as Success, so a flow that emits
                // several times updates observers several times.
                categoriesResult.postValue(Resource.Success(result))
            }
            .launchIn(viewModelScope)
    }

    fun getAutopayLabel(onComplete: (AutopaysLabel) -> Unit) {
        viewModelScope.launch(block = BuyViewModelGetAutopayLabelClosure(onComplete, this)::invoke)
    }

    fun isUserLoggedIn() = getUserLoginStatus.isUserLoggedIn()

    fun shouldShowLocationSelector(): LiveData<Boolean> {
        val flow = getLocationMode.invoke()
        // asLiveData collects the mapped flow only while the LiveData has active observers.
        return BuyViewModelShouldShowLocationSelectorInlinedMapClosure(flow).asLiveData()
    }
}
