/*
 * Observer for the passes side of a two-source view state: it records each new passes resource in
 * an AtomicReference that it shares with the view-config observer. It then has PassesListViewModel
 * rebuild viewStates from both stored values, so a change on either side rebuilds with the latest
 * of each.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.PassesViewState
import com.weldaza.fma.feature.profile.presentation.ViewConfigState
import java.util.concurrent.atomic.AtomicReference

// New passes: kept, and the view state made again.
internal class PassesListViewModelPassViewStatesClosure1x1(
    private val passesValue: AtomicReference<Resource<List<PassItem>>?>,
    private val viewModel: PassesListViewModel,
    private val viewConfigValue: AtomicReference<ViewConfigState?>,
    private val viewStates: MediatorLiveData<PassesViewState>,
) : Observer<Resource<List<PassItem>>> {
    override fun onChanged(value: Resource<List<PassItem>>) {
        // This is stored before the refresh, so the rebuild reads this value together with
        // whatever config the other observer last stored.
        passesValue.set(value)
        PassesListViewModel.refreshViewStates(passesValue, viewConfigValue, viewStates)
    }
}
