/*
 * Draws the outlined Info icon tinted with the theme's onPrimary color, with the close string as
 * its accessibility description; as a top-level value, one lambda instance serves every use.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

internal val ComposableSingletonsPromoPagerKtClosure: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Info,
        contentDescription = stringResource(R.string.close),
        tint = MaterialTheme.colors.onPrimary
    )
}
