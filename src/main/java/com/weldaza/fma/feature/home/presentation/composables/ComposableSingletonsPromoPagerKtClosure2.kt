/*
 * Shows the see-more string as text; its RowScope receiver fits Row-based content slots, such as a
 * button's content.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

internal val ComposableSingletonsPromoPagerKtClosure2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.see_more))
}
