/*
 * Shows a signed-out prompt, with a rounded card holding a not-signed-in message above a
 * full-width sign-in button, stacked from the top and centred on the surface colour, and hands the
 * click to the caller.
 */
package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.view.BrandButton
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Holds no state; the caller decides what a sign-in click does, and the passed modifier applies
 * only to the outer column.
 */
@Composable
fun MoreSignInView(
    modifier: Modifier = Modifier,
    onSignInClick: () -> Unit,
) {
    Column(
        modifier = modifier.background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding comes before clip and background, so the 16dp margin stays outside the rounded
        // card and only the inner area gets the card colour.
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(ThemeColors.cardBackground()),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = stringResource(R.string.youre_not_signed_in_message),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.body1.copy(color = ThemeColors.textPrimary()),
            )
        }

        // The modifier fills the width first, then insets 16dp on each side and 24dp below.
        BrandButton(
            onClick = { onSignInClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        ) {
            // The label comes from string resources, so it follows the device locale.
            Text(text = stringResource(R.string.sign_in))
        }
    }
}
