/*
 * Draws a clipped circle carrying an accessibility description, filled either by Glide loading
 * imageUrl into a platform ImageView or by the name's initials.
 */
package com.weldaza.fma.core.compose

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide

/** A round picture of a person: the image at [imageUrl], else the initials of [name] on [backgroundColor]. */
@Composable
fun Avatar(name: String, contentDescription: String, imageUrl: String?, size: Dp, textColor: Color, backgroundColor: Color) {
    val modifier = Modifier.size(size).clip(CircleShape).background(backgroundColor)
        .semantics { this.contentDescription = contentDescription }
    // A null, empty or blank url falls back to initials.
    if (!imageUrl.isNullOrBlank()) {
        // The update block runs after creation and again on recomposition, loading imageUrl into
        // the same ImageView.
        AndroidView(factory = { ImageView(it) }, modifier = modifier) { Glide.with(it).load(imageUrl).into(it) }
    } else {
        Box(modifier, contentAlignment = Alignment.Center) {
            // Initials are the first letter of each of the first two non-blank words: "Mary Ann
            // Lee" gives "MA", one word gives one letter, an empty name no text.
            Text(name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1) }, color = textColor)
        }
    }
}
