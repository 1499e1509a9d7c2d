package com.weldaza.fma.feature.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.infinitefitnesspeninsula.R

// Label of the sign-in button on the home screen.
internal val ComposableSingletonsHomeFragmentKtClosure: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.sign_in_text),
        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
    )
}
