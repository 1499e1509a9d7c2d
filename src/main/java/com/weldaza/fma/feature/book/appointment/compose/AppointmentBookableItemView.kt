/*
 * Draws one tappable row for a bookable time: the time, the staff name below it when not null, and
 * an optional inset divider. A tap anywhere on the row calls onSelected.
 */
package com.weldaza.fma.feature.book.appointment.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One bookable time: the times and the staff member, to choose. */
@Composable
fun AppointmentBookableItemView(time: String, staffName: String?, showDivider: Boolean, onSelected: () -> Unit) {
    // clickable sits on the outer column, so the padding and the divider are inside the touch
    // area.
    Column(Modifier.fillMaxWidth().clickable(onClick = onSelected)) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(time, style = MaterialTheme.typography.body1)
            staffName?.let { Text(it, style = MaterialTheme.typography.body2) }
        }
        // The divider is inset 16 dp on the start side only, in line with the text's padding.
        if (showDivider) Divider(Modifier.padding(start = 16.dp))
    }
}
