/*
 * Draws a circular invite-a-friend button, a disc in the theme's secondary color with a person-add
 * icon centered on it, and lets a classic View layout host it through a ComposeView.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.infinitefitnesspeninsula.R

@Composable
fun InviteFriendIcon(
    modifier: Modifier = Modifier,
    size: Dp, onClick: () -> Unit,
) {
    // The caller's modifier receives the click handler, so the whole outer box is the tap target.
    Box(modifier = modifier.clickable(onClick = onClick), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(ThemeColors.secondary())
        )

        // The icon is 16dp smaller than the circle, leaving an 8dp ring on each side; at 40dp the
        // icon is 24dp.
        Icon(
            painter = painterResource(id = R.drawable.person_add),
            contentDescription = stringResource(R.string.invite_a_friend),
            modifier = Modifier
                .size(size - 16.dp)
                .align(Alignment.Center),
            tint = MaterialTheme.colors.onSecondary
        )
    }
}

fun ComposeView.inflateInviteFriendIcon(onClick: () -> Unit) {
    setContent {
        // Calling this again replaces the view's earlier content.
        BmaTheme { InviteFriendIcon(size = 40.dp, onClick = onClick) }
    }
}
