/*
 * Shows a class tile's header as three stacked lines, built from strings the caller has already
 * formatted.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A class tile's name, then its date, time and length. */
@Composable
fun ClassTileHeader(
    name: String,
    date: String,
    time: String,
    duration: String,
    activityTypeId: Int,
    durationDescription: String,
) {
    // The tag carries the activity type id, e.g. "class_tile_header 2", so tests can find a given
    // header.
    Column(modifier = Modifier.testTag("class_tile_header $activityTypeId")) {
        Text(text = name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(text = "$date  $time")
        // Screen readers are given durationDescription for this line.
        Text(text = duration, modifier = Modifier.semantics { contentDescription = durationDescription })
    }
}
