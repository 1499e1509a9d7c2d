/*
 * Wraps the class activity list in the app theme and a Scaffold whose top bar shows a titled back
 * button. The view model, which Koin supplies unless the caller passes one, goes straight to
 * ClassesActivityListLayout along with the details callback.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.weldaza.fma.core.compose.BmaTopAppBar
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.infinitefitnesspeninsula.R

import org.koin.androidx.compose.getViewModel

import app.viewstate.ClassActivityViewState

/**
 * Themed screen showing the list of the user's class activities below a top bar
 * that navigates back.
 */
@Composable
fun ClassesActivityListScaffold(
    navigateBack: () -> Unit,
    openDetailsScreen: (ClassActivityViewState) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PerformanceMetricsClassesViewModel = getViewModel()
) {
    // BmaTheme wraps the whole Scaffold, so the top bar and the list both pick up the app theme.
    BmaTheme {
        // The content padding is applied to the list so that it is not drawn under the top bar.
        Scaffold(
            modifier = modifier, topBar = { BmaTopAppBar(title = stringResource(R.string.your_activity), onBackClicked = navigateBack) },
            content = { padding ->
                ClassesActivityListLayout(
                    modifier = Modifier.padding(padding),
                    viewModel = viewModel,
                    openDetailsScreen = openDetailsScreen
                )
            }
        )
    }
}
