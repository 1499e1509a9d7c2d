/*
 * Holds a reusable composable that draws a filled close icon tinted with the theme's onPrimary
 * color.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The content description comes from a string resource, so screen readers announce the localized
 * close label.
 */
internal val ComposableSingletonsPromoPagerToolbarKtClosure: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = stringResource(R.string.close),
        tint = MaterialTheme.colors.onPrimary
    )
}
