/*
 * Draws a full-width tile with a localized label on the left and a right arrow on the right, and
 * calls the supplied callback when any part of the row is tapped. Test tags let UI tests find the
 * tile and its arrow.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The tile holds no state and only forwards taps to navigateToMetricsClassesActivity, so the
 * caller decides where navigation goes.
 */
@Composable
fun YourActivity(
    navigateToMetricsClassesActivity: () -> Unit
) {
    // Padding comes before clickable, so the 10dp margins on the top and sides fall outside the
    // tap area. SpaceBetween pushes the arrow to the far end.
    Row(
        modifier = Modifier
            .testTag("your_activity_tile")
            .padding(10.dp, 10.dp, 10.dp, 0.dp)
            .fillMaxWidth()
            .clickable(onClick = navigateToMetricsClassesActivity),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = R.string.your_activity),
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Light,
            )
        )
        // With a null contentDescription, screen readers skip the arrow, and the label text is
        // read instead.
        Icon(
            modifier = Modifier
                .testTag("your_activity_right_arrow_icon")
                .height(30.dp)
                .width(30.dp),
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }
}
