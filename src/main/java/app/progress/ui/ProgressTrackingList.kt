/*
 * Lays out a horizontally scrolling row of fixed-width cards from a ProgressTrackingListViewState,
 * reading each item by index through itemCount and getItem. A card shows its rank row only when
 * the item has a rankViewState, and its class-count block only when it has a classCountViewState.
 * An item with neither shows only its program name.
 */
package app.progress.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The client's progress-tracking ranks, one card each: the program, the rank with its belt colour, the classes done. */
@Composable
internal fun ProgressTrackingList(state: ProgressTrackingListViewState) {
    LazyRow {
        items(state.itemCount) { index ->
            val item = state.getItem(index)
            // Padding before the background leaves an 8 dp gap between cards, and the padding
            // after it insets the content 12 dp inside the coloured card.
            Column(Modifier.padding(8.dp).background(state.cardBackground).padding(12.dp).width(200.dp)) {
                Text(item.programClassName, color = item.textColor)
                item.rankViewState?.let { rank ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Without a belt colour the swatch is skipped, but the 6 dp spacer stays,
                        // so the title keeps its indent.
                        rank.beltColor?.let { Box(Modifier.size(12.dp).background(it)) }
                        Spacer(Modifier.width(6.dp))
                        Text(rank.rankTitle.orEmpty(), color = rank.textColor)
                    }
                }
                item.classCountViewState?.let { count ->
                    Text("${count.label} ${count.classCountText}", color = count.labelColor)
                    // The indicator draws progressFraction of its track in progressColor, over
                    // secondaryProgressColor.
                    LinearProgressIndicator(
                        progress = count.progressFraction, color = count.progressColor,
                        backgroundColor = count.secondaryProgressColor
                    )
                }
            }
        }
    }
}
