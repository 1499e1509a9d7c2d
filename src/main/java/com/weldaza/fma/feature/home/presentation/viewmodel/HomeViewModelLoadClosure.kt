/*
 * Maps a login status onto view model state as a suspend callback. It publishes whether the user
 * is authenticated, then picks which toolbar text style is primary and which is secondary.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.infinitefitnesspeninsula.R

internal class HomeViewModelLoadClosure(
    private val viewModel: HomeViewModel
) : suspend (LoginStatus) -> Unit {

    override suspend fun invoke(status: LoginStatus) {
        viewModel.isAuthenticated.postValue(status == LoginStatus.AUTHENTICATED)
        if (status == LoginStatus.AUTHENTICATED) {
            viewModel.primaryTextStyle.postValue(R.style.Headline5_Medium_ColorPrimaryToolbar)
            viewModel.secondaryTextStyle.postValue(R.style.Subtitle1_ColorPrimaryToolbar)
        } else {
            // Any status other than AUTHENTICATED lands here, swapping the two styles so the
            // headline style moves to the secondary text.
            viewModel.primaryTextStyle.postValue(R.style.Subtitle1_ColorPrimaryToolbar)
            viewModel.secondaryTextStyle.postValue(R.style.Headline5_Medium_ColorPrimaryToolbar)
        }
    }
}
