/*
 * Observer for the config side of the same two-source view state: it records each ViewConfigState
 * in the reference that it shares with the passes observer. It then has PassesListViewModel
 * rebuild viewStates, so a config change re-renders the passes already stored.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.PassesViewState
import com.weldaza.fma.feature.profile.presentation.ViewConfigState
import java.util.concurrent.atomic.AtomicReference

// A new view config: kept, and the view state made again.
internal class PassesListViewModelPassViewStatesClosure1x2(
    private val viewConfigValue: AtomicReference<ViewConfigState?>,
    private val viewModel: PassesListViewModel,
    private val passesValue: AtomicReference<Resource<List<PassItem>>?>,
    private val viewStates: MediatorLiveData<PassesViewState>,
) : Observer<ViewConfigState> {
    override fun onChanged(value: ViewConfigState) {
        // The config is set before the refresh so that the rebuild sees it. The passes reference
        // stays null until the passes side first emits.
        viewConfigValue.set(value)
        PassesListViewModel.refreshViewStates(passesValue, viewConfigValue, viewStates)
    }
}
