package com.weldaza.fma.core.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.weldaza.fma.core.compose.theme.BmaTheme

/**
 * Puts composables into the [ComposeView]s of view-based screens, in the app's theme.
 */
object ComposeViewManager {
    fun setComposableContentForKotlin(composeView: ComposeView, content: @Composable () -> Unit) {
        composeView.setContent { BmaTheme { content() } }
    }
}
