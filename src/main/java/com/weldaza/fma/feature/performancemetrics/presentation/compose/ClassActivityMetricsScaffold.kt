/*
 * Builds the metrics screen as a themed Scaffold with a top bar whose back action calls
 * navigateBack, and hands the body to ClassActivityMetricsContent. Unless a caller supplies one,
 * the view model comes from Koin with safeArgs as its parameter.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.core.compose.BmaTopAppBar
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The viewModel default is evaluated only when no view model is passed in.
 */
@Composable
fun ClassActivityMetricsScaffold(
    safeArgs: PerformanceMetricsScreenArgs,
    modifier: Modifier = Modifier,
    viewModel: PerformanceMetricsViewModel = getViewModel(parameters = { parametersOf(safeArgs) }),
    navigateBack: () -> Unit
) {
    // Wrapping the Scaffold in BmaTheme applies the theme to both the top bar and the body.
    BmaTheme {
        // The Scaffold's padding values go to the content so the body is not drawn under the top
        // bar.
        Scaffold(
            modifier = modifier,
            topBar = {
                BmaTopAppBar(
                    title = stringResource(R.string.metrics),
                    onBackClicked = navigateBack
                )
            }
        ) { paddingValues ->
            ClassActivityMetricsContent(
                viewModel = viewModel,
                paddingValues = paddingValues
            )
        }
    }
}
