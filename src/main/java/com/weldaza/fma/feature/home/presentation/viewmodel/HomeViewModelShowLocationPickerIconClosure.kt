package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveDataScope

internal class HomeViewModelShowLocationPickerIconClosure(
    private val viewModel: HomeViewModel
) : suspend (LiveDataScope<Boolean>) -> Unit {

    // The picker icon is shown unless the app runs in single-location mode.
    override suspend fun invoke(scope: LiveDataScope<Boolean>) {
        val getLocationMode = viewModel.getLocationMode
        val location = getLocationMode.asSuspending()
        scope.emit(!location.isSingleLocation)
    }
}
