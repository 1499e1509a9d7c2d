/*
 * Supplies the content for a row-scoped composable: one text label showing the continue-with-email
 * string in body1 style at medium weight.
 */
package com.weldaza.fma.feature.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Typed as a RowScope extension lambda so it can be passed wherever a RowScope content slot is
 * expected.
 */
internal val ComposableSingletonsCreateAccountLandingFragmentKtClosure: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.continue_with_email),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium)
        )
}
