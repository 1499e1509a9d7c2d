/*
 * Draws one class activity as a card tile from a ClassActivityViewState: a header, a components
 * row and a summary of the workout figures, stacked in a column, with an optional arrow button to
 * its right. The showNextButton flag drives three things together: the card's elevation, the
 * column's width share and whether the arrow is drawn at all. Tapping the arrow hands the same
 * state object back to the caller through onClickNext.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.viewstate.ClassActivityViewState
import com.weldaza.fma.core.compose.theme.BmaTheme

@Composable
fun ClassActivityTile(
    modifier: Modifier = Modifier,
    state: ClassActivityViewState,
    showNextButton: Boolean = true,
    onClickNext: (ClassActivityViewState) -> Unit = { }
) {
    BmaTheme {
        Card(
            modifier = modifier.fillMaxWidth(),
            elevation = if (showNextButton) 5.dp else 0.dp,
        ) {

            Row(
                modifier = Modifier.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Falls back to type 1 when activityEntity or its activityTypeId is null. The same
                // resolved value is passed to both header and summary, so the two always agree on
                // the type.
                val activityTypeId = state.activityEntity?.activityTypeId ?: 1
                // With the arrow, the column takes 95% of the row and leaves the rest for the
                // 20.dp button. On a 400.dp row that is 380.dp. Without the arrow it takes the
                // full width.
                Column(
                    Modifier
                        .fillMaxWidth(if (showNextButton) 0.95f else 1f)
                        .padding(5.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ClassTileHeader(
                        state.className,
                        state.classDate,
                        state.classTime,
                        state.classDuration,
                        activityTypeId,
                        state.classDurationDescription
                    )
                    ClassTileComponents()
                    ClassTileSummary(
                        state.miles,
                        state.calories,
                        state.averageBpm,
                        state.maxBpm,
                        state.points,
                        activityTypeId,
                        state.averageWatts,
                        state.maxWatts
                    )
                }

                if (showNextButton) {
                    // The "next_arrow" test tag lets UI tests find and click this button.
                    IconButton(
                        onClick = { onClickNext(state) },
                        modifier = Modifier
                            .testTag("next_arrow")
                            .width(20.dp)
                            .height(20.dp),
                        content = {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowRight,
                                contentDescription = null
                            )
                        },
                    )
                }
            }
        }
    }
}
