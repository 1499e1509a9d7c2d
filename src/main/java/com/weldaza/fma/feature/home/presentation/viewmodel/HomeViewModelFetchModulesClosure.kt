/*
 * Handles the result of a module fetch as a suspend callback. On success the items go to the view
 * model's loadModules, and on error an error state is published; loading then stops.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.home.presentation.state.ErrorState
import app.model.HomeModuleItem

internal class HomeViewModelFetchModulesClosure(
    private val viewModel: HomeViewModel
) : suspend (Resource<List<HomeModuleItem>>) -> Unit {

    override suspend fun invoke(result: Resource<List<HomeModuleItem>>) {
        when (result) {
            is Resource.Success -> viewModel.loadModules(result.data)
            is Resource.Error -> {
                viewModel.modulesError.postValue(ErrorState(result.exception))
                viewModel.isLoading.postValue(false)
            }
            else -> {}
        }
        // Runs after every branch, including results that are neither success nor error, so
        // loading always ends whatever arrives.
        viewModel.setLoading(false)
    }
}
