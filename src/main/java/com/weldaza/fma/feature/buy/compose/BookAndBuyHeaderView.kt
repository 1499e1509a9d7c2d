/*
 * Renders a header block from a BookAndBuyHeaderModel as a full-width column on the theme's
 * surface colour with 16dp padding inside it. It stacks title, subtitle, description and caption
 * top to bottom, aligned to the start edge. Each line appears only when its field is non-null and
 * non-empty, so missing fields leave no gap.
 */
package com.weldaza.fma.feature.buy.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.mapper.BookAndBuyHeaderModel

@Composable
fun BookAndBuyHeaderView(modifier: Modifier = Modifier, model: BookAndBuyHeaderModel) {
    // The caller's modifier comes first in the chain, so whatever it adds wraps outside the width,
    // background and padding set here.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // takeIf turns an empty string into null, so an empty value is skipped just like a null
        // one and no blank Text is drawn.
        model.title?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
            )
        }
        model.subtitle?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
            )
        }
        model.description?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
            )
        }
        model.caption?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
            )
        }
    }
}
