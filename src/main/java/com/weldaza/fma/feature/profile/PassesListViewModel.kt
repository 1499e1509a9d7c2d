/*
 * Loads a member's active and inactive passes along with view settings derived from the gym
 * settings, and merges them into one observable view state for a screen. fetchViewConfig reads the
 * gym settings and turns a successful result into a ViewConfigState; any other result becomes a
 * state that hides activation dates. It stores that state and then starts fetchPasses, which
 * combines the active and inactive pass flows and posts each result to passesResult. A
 * MediatorLiveData built in init observes both results, and refreshViewStates turns the latest
 * pair into Loaded or Error. Both fetches stop early when the user is not logged in, cancel their
 * previous job and share one loading flag.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.flowComposeResult
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.PassesViewState
import com.weldaza.fma.feature.profile.presentation.ViewConfigState
import com.weldaza.fma.feature.profile.presentation.mapper.ViewConfigMapper
import params2.GetPassesParam
import uri.ClassUriProvider
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class PassesListViewModel(
    internal val getUserLoginStatus: GetUserLoginStatus,
    private val getActivePasses: GetActivePasses,
    private val getInactivePasses: GetInactivePasses,
    private val getGymSettings: GetGymSettings,
    private val deepLinkRepository: ClassUriProvider,
) : ViewModel() {
    /**
     * Holds the running pass collection so the next fetchPasses call can cancel it before starting
     * another.
     */
    private var fetchPassesJob: Job? = null
    private var fetchViewConfigJob: Job? = null
    /**
     * Set true when either fetch starts and false on each of its results, so while both fetches
     * run, the last value posted wins.
     */
    internal val loadingLiveData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingLiveData

    internal val passesResult = MutableLiveData<Resource<List<PassItem>>>()
    internal val viewConfigResult = MutableLiveData<ViewConfigState>()
    val passViewStates: LiveData<PassesViewState>

    init {
        passViewStates = MediatorLiveData<PassesViewState>().apply {
            // refreshViewStates reads the latest passes and view config from these two references,
            // and both sources are handed the same pair along with this mediator.
            val passesLiveDataValue = AtomicReference<Resource<List<PassItem>>?>()
            val viewConfigLiveDataValue = AtomicReference<ViewConfigState?>()
            addSource(
                passesResult,
                PassesListViewModelPassViewStatesClosure1x1(
                    passesLiveDataValue,
                    this@PassesListViewModel,
                    viewConfigLiveDataValue,
                    this,
                ),
            )
            addSource(
                viewConfigResult,
                PassesListViewModelPassViewStatesClosure1x2(
                    viewConfigLiveDataValue,
                    this@PassesListViewModel,
                    passesLiveDataValue,
                    this,
                ),
            )
            // Both references are still empty at this point, so this first call returns without
            // setting a value.
            refreshViewStates(passesLiveDataValue, viewConfigLiveDataValue, this)
        }
    }

    fun getDeepLinkUri(): Uri? {
        return deepLinkRepository.viewEnrollments()
    }

    fun fetchPasses(forceRefresh: Boolean = false) {
        // only fetch if the user is logged in
        if (!getUserLoginStatus.isLoggedIn()) return
        // Cancelling first keeps a slower earlier collection from posting stale passes after a
        // newer one.
        fetchPassesJob?.cancel()
        val params = GetPassesParam(forceRefresh)
        val activePassesFlow = getActivePasses(params)
        val inactivePassesFlow = getInactivePasses(params)
        // combine waits until both flows have emitted once, then emits again whenever either of
        // them does.
        fetchPassesJob = combine(
            activePassesFlow,
            inactivePassesFlow,
            PassesListViewModelFetchPassesClosure(),
        )
            .onStart {
                loadingLiveData.postValue(true)
            }
            .flowComposeResult()
            .onEach {
                loadingLiveData.postValue(false)
                // postValue hands the value over to the main thread, so passesResult updates
                // asynchronously rather than inside this callback.
                passesResult.postValue(it)
            }
            .launchIn(viewModelScope)
    }

    fun fetchViewConfig() {
        // only fetch if the user is logged in
        if (!getUserLoginStatus.isLoggedIn()) return
        fetchViewConfigJob?.cancel()
        // The one-item Unit flow triggers a single settings fetch.
        val gymSettingsFlow = getGymSettings.fetchGymSettings(flowOf(Unit))
        fetchViewConfigJob = gymSettingsFlow
            .onStart {
                loadingLiveData.postValue(true)
            }
            .flowComposeResult()
            .onEach {
                loadingLiveData.postValue(false)
                // Every result, success or not, sets a view config before passes are requested.
                when (it) {
                    is Resource.Success -> {
                        val viewConfig = ViewConfigMapper.map(it.data)
                        viewConfigResult.value = viewConfig
                    }

                    else -> {
                        viewConfigResult.value = ViewConfigState(showActivationDate = false)
                    }
                }

                // fetch passes after the gym settings are fetched
                fetchPasses()
            }
            .launchIn(viewModelScope)
    }

    companion object {
        // emits a view state once both the passes and the view config are available
        @JvmStatic
        internal fun refreshViewStates(
            passesLiveDataValue: AtomicReference<Resource<List<PassItem>>?>,
            viewConfigLiveDataValue: AtomicReference<ViewConfigState?>,
            viewStates: MediatorLiveData<PassesViewState>,
        ) {
            // Example: if the config is set but passes are still null, this returns with no
            // emission; once passes arrive as Success with three items, Loaded carries those three
            // items and that config.
            val passesLiveData = passesLiveDataValue.get() ?: return
            val viewConfigLiveData = viewConfigLiveDataValue.get() ?: return
            val viewState = when (passesLiveData) {
                is Resource.Success -> {
                    PassesViewState.Loaded(
                        passItems = passesLiveData.data,
                        viewConfig = viewConfigLiveData,
                    )
                }

                is Resource.Error -> {
                    // The view config is not used here, but a non-null one is still needed to
                    // reach this branch.
                    PassesViewState.Error(passesLiveData.exception)
                }

                is Resource.Loading -> return
            }
            viewStates.value = viewState
        }
    }
}
