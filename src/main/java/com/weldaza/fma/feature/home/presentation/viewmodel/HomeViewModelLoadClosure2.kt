/*
 * Handles a location result as a suspend callback, setting the title from the location name on
 * success and clearing it on error.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.core.functional.Resource
import app.model.Location3

internal class HomeViewModelLoadClosure2(
    private val viewModel: HomeViewModel
) : suspend (Resource<Location3>) -> Unit {

    override suspend fun invoke(result: Resource<Location3>) {
        when (result) {
            is Resource.Success -> {
                viewModel.titleText.postValue(result.data.name)
                // Reached only after a successful location load; errors and other results never
                // call it.
                viewModel.loadMessengerAi()
            }
            is Resource.Error -> {
                viewModel.titleText.postValue("")
            }
            else -> {}
        }
    }
}
